/*
 * Room entity for the app's single state row of counters, timestamps and flags. Every column has a
 * default, so AppStateItem() gives the starting values used while the table is empty, and the
 * DAO's UPDATE strings name these same columns.
 */
package app.appstate

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "AppStateItem")
data class AppStateItem(
    @JvmField
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "appStateItemId") val appStateItemId: Long = 0,
    @JvmField
    @ColumnInfo(name = "startUpTimes") val startUpTimes: Long = 0,
    @JvmField
    @ColumnInfo(name = "latestStartupTime") val latestStartupTime: Long = 0,
    @JvmField
    @ColumnInfo(name = "isShowHelp") val isShowHelp: Boolean = false,
    @JvmField
    @ColumnInfo(name = "playTimes") val playTimes: Long = 0,
    @JvmField
    @ColumnInfo(name = "imageViewTimes") val imageViewTimes: Long = 0,
    @JvmField
    @ColumnInfo(name = "mainScreenADShowTs") val mainScreenADShowTs: Long? = 0,
    @JvmField
    @ColumnInfo(name = "downloadScreenADShowTs") val downloadScreenADShowTs: Long = 0,
    @JvmField
    @ColumnInfo(name = "createDownloadTimes") val createDownloadTimes: Long = 0,
    @JvmField
    @ColumnInfo(name = "lastClipData") val lastClipData: String? = null,
    @JvmField
    @ColumnInfo(name = "privateFolderPwd") val privateFolderPwd: String? = null,
    @JvmField
    @ColumnInfo(name = "vpnFreeMs") val vpnFreeMs: Long = 0,
    @JvmField
    @ColumnInfo(name = "downloadSucceedTimes") val downloadSucceedTimes: Long = 0,
    @JvmField
    @ColumnInfo(name = "rated") val rated: Int = 0,
    @JvmField
    @ColumnInfo(name = "clickHintModalState") val clickHintModalState: Int = 0
)
