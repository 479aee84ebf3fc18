package app.download

import app.data.file.DownloadJob
import app.data.file.FileItem
import app.data.file.FileItemWithHeaders

/**
 * Fetches the jobs of one item and reports each step to a ProgressListener. CronetDownloadExecutor
 * is the app's implementation; DownloadWorker only sees this interface.
 */
interface DownloadContract {

    /**
     * Returns once every job has finished, or throws the error that ended the download.
     */
    suspend fun download(data: DownloadJobData, listener: ProgressListener)

    /** The worker's name for download. */
    suspend fun start(jobData: DownloadJobData, monitor: ProgressListener) = download(jobData, monitor)

    /**
     * The item with its request headers and all of its jobs. Jobs finished in an earlier run
     * (status 200) are in completedJobs: they count toward progress and are not fetched again.
     */
    class DownloadJobData(
        val item: FileItemWithHeaders,
        val jobs: List<DownloadJob>,
        val maxConcurrency: Int,
    ) {
        val completedJobs: List<DownloadJob> = jobs.filter { it.status == 200 }

        /** Threads fetching at once: at most maxConcurrency, at most one per job, at least one. */
        val threads: Int = maxConcurrency.coerceAtMost(jobs.size - completedJobs.size).coerceAtLeast(1)

        /** Progress per thread: the jobs are shared among this many threads. */
        val jobsPerFile: Int get() = threads

        val fileItem: FileItemWithHeaders get() = item
    }

    /**
     * The executor's side calls the short names (onStart, updateChunk, ...); they forward to the
     * onJob* names the worker's state manager implements.
     */
    interface ProgressListener {
        /** Overall progress, 0 to 100. */
        val progress: Int

        suspend fun onJobStart(job: DownloadJob)

        /** bytesRead were written to the job's file on the thread named fileKey. */
        suspend fun onJobRead(job: DownloadJob, bytesRead: Int, fileKey: String)

        /** True when the bytes written so far should be synced to disk and stored. */
        suspend fun isJobNeedSync(job: DownloadJob): Boolean

        suspend fun updateFileItemMimeTypeAndTotalBytes(mimeType: String, totalBytes: Long)

        suspend fun onJobFinished(job: DownloadJob, fileKey: String)

        /** Throws when the job must not be retried; the download then ends with that error. */
        suspend fun onJobError(job: DownloadJob, error: Throwable)

        suspend fun onStart(job: DownloadJob) = onJobStart(job)

        suspend fun updateChunk(chunk: DownloadJob, delta: Int, name: String) = onJobRead(chunk, delta, name)

        suspend fun needsSync(chunk: DownloadJob): Boolean = isJobNeedSync(chunk)

        suspend fun updateTotalBytes(mimeType: String, totalBytes: Long) =
            updateFileItemMimeTypeAndTotalBytes(mimeType, totalBytes)

        suspend fun onFinish(job: DownloadJob, fileKey: String) = onJobFinished(job, fileKey)

        suspend fun onError(job: DownloadJob, error: Throwable) = onJobError(job, error)
    }

    /**
     * errorCode is stored in FileItem.error: 491 unknown, 492 the file could not be opened or
     * positioned, 496 an HTTP error status or a network failure.
     */
    open class JobError(val errorCode: Int) : Exception("download error $errorCode")

    class DownloadException(errorCode: Int) : JobError(errorCode) {
        companion object {
            val UNKNOWN_ERROR: DownloadException get() = DownloadException(491)
            val DEFAULT: DownloadException get() = DownloadException(491)
        }
    }
}

/** The state manager's name for the item of a FileItemWithHeaders. */
val FileItemWithHeaders.fileItem: FileItem get() = item

/** The progress a listener reports next. */
fun DownloadContract.ProgressListener.nextProgress(): Int = progress
