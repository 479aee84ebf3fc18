package app.bookmark

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Unique url allows one bookmark per address; id 0 lets the database assign the id on insert.
 */
@Entity(indices = [Index(value = ["url"], unique = true)])
data class BookmarkItem(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val bookmarkItemId: Long,
    @ColumnInfo(name = "title")
    val title: String?,
    @ColumnInfo(name = "url")
    val url: String,
    @ColumnInfo(name = "icon", typeAffinity = ColumnInfo.BLOB)
    val icon: String?,
)
