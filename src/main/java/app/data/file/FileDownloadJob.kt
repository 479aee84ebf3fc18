package app.data.file

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The default status 0x0c0 is 192, the same default a FileItem gets.
 */
@Entity(tableName = "jobs")
data class DownloadJob(
    @PrimaryKey(autoGenerate = true)
    @JvmField
    val jobId: Long = 0,
    @JvmField
    val fileItemId: Long,
    @JvmField
    val uri: String,
    @JvmField
    val path: String,
    @JvmField
    val status: Int = 0x0c0,
    @JvmField
    val startBytes: Long = 0,
    @JvmField
    val endBytes: Long? = null,
    @JvmField
    var currentBytes: Long = 0,
    @JvmField
    var retryTimes: Int = 0
) {
    /** A new job that fetches uri into the file path (a name in the item's folder). */
    constructor(fileItemId: Long, uri: String, path: String) : this(0, fileItemId, uri, path)
}

/** The name the DAO's Room declarations use for the same row type. */
typealias FileDownloadJob = DownloadJob
