package app.data.file

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The default status 0x0c0 is 192, the same default a FileItem gets.
 */
@Entity(tableName = "jobs")
data class FileDownloadJob(
    @PrimaryKey(autoGenerate = true)
    val jobId: Long = 0,
    val fileItemId: Long,
    val uri: String,
    val path: String,
    val status: Int = 0x0c0,
    val startBytes: Long = 0,
    val endBytes: Long? = null,
    var currentBytes: Long = 0,
    var retryTimes: Int = 0
)
