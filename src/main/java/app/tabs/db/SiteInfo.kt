package app.tabs.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One browser tab as stored in the TabItem table. id 0 lets the database assign the id on
 * insert; selected marks the current tab.
 */
@Entity(tableName = "TabItem")
data class SiteInfo(
    @JvmField
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "tabItemId") val id: Long = 0,
    @JvmField
    @ColumnInfo(name = "title") val title: String? = null,
    @JvmField
    @ColumnInfo(name = "url") val url: String,
    @JvmField
    @ColumnInfo(name = "isCurrent") val selected: Boolean = false,
)
