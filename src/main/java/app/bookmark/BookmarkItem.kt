package app.bookmark

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * id 0 lets the database assign the id on insert.
 */
@Entity
data class BookmarkItem(
    @JvmField
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "bookmarkItemId")
    val bookmarkItemId: Long,
    @JvmField
    @ColumnInfo(name = "title")
    val title: String?,
    @JvmField
    @ColumnInfo(name = "url")
    val url: String,
    @JvmField
    @ColumnInfo(name = "icon")
    val icon: String?,
)
