/*
 * Defines the Room row for one downloaded file and the value types kept inside it. The @Embedded
 * classes become extra columns of file_items rather than separate tables, while Header is its own
 * table linked by fileItemId. A new row starts with status 192 and folder 1, both in Kotlin and as
 * SQL column defaults, and lastOpened stays 0 until a caller writes it. Fields marked @Ignore,
 * such as workerId and a poster's bitmap, live only in memory and come back as null after every
 * load.
 */
package app.data.file

import android.graphics.Bitmap
import androidx.annotation.Keep
import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

@Keep
@Entity(
    tableName = "file_items"
)
/**
 * A fileItemId of 0 means the row is not stored yet; the insert assigns the generated id.
 */
data class FileItem(
    @NonNull
    @PrimaryKey(autoGenerate = true)
    @JvmField
    val fileItemId: Long = 0,
    @NonNull
    @JvmField
    val title: String,
    @JvmField
    val path: String,
    @JvmField
    val mimeType: String,
    @JvmField
    val totalBytes: Long,

    @JvmField

    val created: Long,
    @JvmField
    val modified: Long,
    @JvmField
    val lastOpened: Long = 0,
    @JvmField
    val referer: String,
    @JvmField
    val trigger: Int = 0,
    @ColumnInfo(defaultValue = "192")
    @JvmField
    val status: Int = 192,

    @Embedded
    @JvmField
    val networkInfo: NetworkInfo2,

    @Embedded
    @JvmField
    val author: Author? = null,

    @Embedded
    @JvmField
    val poster: Poster? = null,

    @Embedded
    @JvmField
    val mediaMeta: MediaMeta? = null,

    @ColumnInfo(defaultValue = "1")
    @JvmField
    val folder: Int = 1,
) {
    /**
     * Deleting a FileItem deletes its headers through CASCADE, and the index on fileItemId lets
     * that delete and per-item header reads avoid scanning the whole table.
     */
    @Entity(
        tableName = "headers",
        primaryKeys = ["fileItemId", "name"],
        foreignKeys = [
            ForeignKey(
                entity = FileItem::class,
                parentColumns = ["fileItemId"],
                childColumns = ["fileItemId"],
                onDelete = ForeignKey.CASCADE
            )
        ],
        indices = [Index("fileItemId")]
    )
    data class Header(
        @JvmField
        val fileItemId: Long,
        @JvmField
        val name: String,
        @JvmField
        val value: String
    )

    /**
     * Its fields become columns of file_items by their bare names, which is why the DAO can update
     * eTag, error, retryTimes and startedOn directly.
     */
    @Keep
    data class NetworkInfo2(
        @JvmField
        val uri: String,
        @JvmField
        val requiredNetworkType: Int,
        @JvmField
        val eTag: String? = null,
        @JvmField
        val acceptPartial: Boolean = false,
        @JvmField
        val startedOn: Long? = null,
        @JvmField
        val endOn: Long? = null,
        @JvmField
        @Ignore val workerId: String? = null,
        @JvmField
        val currentBytes: Long? = null,
        @JvmField
        val error: Int? = null,
        @JvmField
        val retryTimes: Int = 0,
    )

    @Keep
    data class Dimensions(
        @JvmField
        val width: Int,
        @JvmField
        val height: Int
    )

    @Keep
    data class Audio(
        @JvmField
        val lang: String? = null,
        @JvmField
        val label: String? = null
    )

    @Keep
    data class Author(
        @JvmField
        val name: String,
        @JvmField
        val avatar: String?,
        @JvmField
        val id: String?
    )

    @Keep
    data class Poster(
        @JvmField
        val uri: String,
        @JvmField
        val headers: String?
    ) {
        // Not stored, so every Poster that Room loads starts with a null bitmap.
        @Ignore
        @JvmField
        var bitmap: Bitmap? = null
    }

    /**
     * Every field is nullable, and Room leaves the whole embedded object null when all of its
     * columns are null.
     */
    @Keep
    data class MediaMeta(
        @JvmField
        var duration: Long? = null,
        @JvmField
        val dimensions: Dimensions? = null,
        @JvmField
        val audio: Audio? = null,
        @JvmField
        val blobPath: String? = null
    )
}
