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
 * status and folder repeat their Kotlin defaults as SQL column defaults, so rows written without
 * those columns get the same values, 192 and 1.
 */
data class FileItem(
    @NonNull
    @PrimaryKey(autoGenerate = true)
    val fileItemId: Long = 0,
    @NonNull
    val title: String,
    val path: String,
    val mimeType: String,
    val totalBytes: Long,

    val created: Long,
    val modified: Long,
    val lastOpened: Long = 0,
    val referer: String,
    val trigger: Int = 0,
    @ColumnInfo(defaultValue = "192")
    val status: Int = 192,

    @Embedded
    val networkInfo: NetworkInfo,

    @Embedded
    val author: Author? = null,

    @Embedded
    val poster: Poster? = null,

    @Embedded
    val mediaMeta: MediaMeta? = null,

    @ColumnInfo(defaultValue = "1")
    val folder: Int = 1,
) {
    /**
     * The key (fileItemId, name) allows one value per header name per item; inserting a duplicate
     * name aborts the insert.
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
        val fileItemId: Long,
        val name: String,
        val value: String
    )

    @Keep
    data class NetworkInfo(
        val uri: String,
        val requiredNetworkType: Int,
        val eTag: String? = null,
        val acceptPartial: Boolean = false,
        val startedOn: Long? = null,
        val endOn: Long? = null,
        @Ignore val workerId: String? = null,
        val currentBytes: Long? = null,
        val error: Int? = null,
        val retryTimes: Int = 0,
    )

    @Keep
    data class Dimensions(
        val width: Int,
        val height: Int
    )

    @Keep
    data class Audio(
        val lang: String? = null,
        val label: String? = null
    )

    /**
     * Room sets author to null when all its columns are null.
     */
    @Keep
    data class Author(
        val name: String,
        val avatar: String?,
        val id: String?
    )

    @Keep
    data class Poster(
        val uri: String,
        val headers: String?
    ) {
        /**
         * Not stored, so it is null on every item loaded from the database.
         */
        @Ignore
        var bitmap: Bitmap? = null
    }

    @Keep
    data class MediaMeta(
        var duration: Long? = null,
        val dimensions: Dimensions? = null,
        val audio: Audio? = null,
        val blobPath: String? = null
    )
}
