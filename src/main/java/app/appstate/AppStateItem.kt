package app.appstate

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The defaults form the starting row: zero counters and timestamps, help off, and no clip or
 * folder password.
 */
@Entity(tableName = "App_State")
data class AppStateItem(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "appStateItemId") val appStateItemId: Long = 0,
    @ColumnInfo(name = "startUpTimes") val startUpTimes: Long = 0,
    @ColumnInfo(name = "latestStartupTime") val latestStartupTime: Long = 0,
    @ColumnInfo(name = "showHelp") val isShowHelp: Boolean = false,
    @ColumnInfo(name = "playTimes") val playTimes: Long = 0,
    @ColumnInfo(name = "imageViewTimes") val imageViewTimes: Long = 0,
    @ColumnInfo(name = "mainScreenADShowTs") val mainScreenADShowTs: Long? = 0,
    @ColumnInfo(name = "downloadScreenADShowTs") val downloadScreenADShowTs: Long = 0,
    @ColumnInfo(name = "createDownloadTimes") val createDownloadTimes: Long = 0,
    @ColumnInfo(name = "lastClipData") val lastClipData: String? = null,
    @ColumnInfo(name = "privateFolderPwd") val privateFolderPwd: String? = null,
    @ColumnInfo(name = "vpnFreeMs") val vpnFreeMs: Long = 0,
    @ColumnInfo(name = "downloadSucceedTimes") val downloadSucceedTimes: Long = 0,
    @ColumnInfo(name = "rated") val rated: Int = 0,
    @ColumnInfo(name = "clickHintModalState") val clickHintModalState: Int = 0
)
