/*
 * Tracks a multi-job download's byte counts, retry counts, speed and progress, saves job state
 * through the worker's file repository, and publishes progress to WorkManager and a notification.
 * The download loop is expected to call onJobStart, then onJobRead for each chunk, isJobNeedSync
 * to decide when to persist, and onJobError or onJobFinished. A job's JobState exists only between
 * its start and its finish. Two byte counters are kept: downloadedBytes grows on every read and
 * drives SpeedTracker, while currentBytes grows only when bytes are persisted and drives
 * byte-based progress. One progress tracker is fixed at construction, counting jobs for HLS/DASH
 * MIME types and bytes otherwise, and both report through setProgress.
 */
package app.download

import android.app.Notification
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import androidx.work.workDataOf
import app.data.file.DownloadJob
import app.data.file.FileItem
import app.logging.AppLogger
import com.pririno.app.downloadservice.DownloadWorker
import com.ironsource.sdk.mediation.R
import kotlinx.coroutines.withContext

/**
 * Manager class for worker state and UI updates.
 *
 * Handles all state management, progress tracking, and UI notifications
 * for the download worker.
 */
class WorkerStateManager(
    private val worker: DownloadWorker,
    private val jobData: DownloadContract.DownloadJobData,
    private val notifier: WorkerNotifier,
) : DownloadContract.ProgressListener {

    // ── Progress tracking ──

    /** Internal state tracking */
    private val jobStates = mutableMapOf<Long, JobState>()
    /**
     * Per-file progress from 0 to 100, keyed by fileKey and written by the active tracker;
     * setProgress publishes its values as threadsProgress in key insertion order.
     */
    private val fileProgress = mutableMapOf<String, Int>()
    private var finishedJobs: Int = jobData.completedJobs.size
    /**
     * Starts from the saved bytes of every job. It must stay declared above speedTracker, because
     * that tracker's constructor reads it as its baseline.
     */
    var downloadedBytes: Long = jobData.jobs.sumOf { it.currentBytes }
        private set
    /**
     * Grows only through updateJobCurrentBytes, so it lags downloadedBytes by whatever each
     * running job has read since its last sync.
     */
    var currentBytes: Long = downloadedBytes
        private set
    /**
     * Replaced by updateFileItemMimeTypeAndTotalBytes. A value of zero makes the byte-based
     * overall progress report 0.
     */
    private var totalBytes: Long = jobData.item.fileItem.totalBytes
    private var downloadSpeed: Long = 0L

    /** Tracker for download speed calculations */
    private val speedTracker = SpeedTracker(this)

    /** Selected progress tracker based on MIME type */
    val progressTracker: DownloadContract.ProgressListener =
        if (StreamingMimeChecker.isStreamingMimeType(jobData.item.fileItem)) {
            // The choice uses the MIME type stored at construction, so a later
            // updateFileItemMimeTypeAndTotalBytes call does not switch trackers.
            FileCountProgressTracker(this)
        } else {
            ThrottledProgressTracker(this)
        }

    /** Overall download progress (0-100) */
    override val progress: Int
        get() = progressTracker.progress

    // ── Event callbacks ──

    override suspend fun onJobError(job: DownloadJob, error: Throwable) {
        // An error for a job with no state, meaning it was never started or has already finished,
        // is rethrown.
        val jobState = jobStates[job.jobId] ?: return throw error

        // The count starts from the job's stored retryTimes, so it carries across runs. With
        // retryTimes 3, the next two errors raise it to 4 and then 5 and return normally, and the
        // error after that is rethrown.
        if (jobState.retryCount < MAX_RETRY_COUNT) {
            jobState.retryCount++
            val repository = worker.fileRepository
            withContext(repository.ioDispatcher) {
                repository.fileDao.updateFileDownloadJobRetryTimes(job.jobId, jobState.retryCount)
            }
        } else {
            throw error
        }
    }

    override suspend fun onJobRead(job: DownloadJob, bytesRead: Int, fileKey: String) {
        // Update internal state
        jobStates[job.jobId]?.let { it.bytes += bytesRead }
        // This is updated before the trackers run because SpeedTracker measures the change in
        // downloadedBytes.
        downloadedBytes += bytesRead

        // Delegate to speed and progress trackers
        speedTracker.onJobRead(job, bytesRead, fileKey)
        progressTracker.onJobRead(job, bytesRead, fileKey)
    }

    override suspend fun isJobNeedSync(job: DownloadJob): Boolean {
        val jobState = jobStates[job.jobId] ?: return false
        val bytesDiff = jobState.bytes - jobState.lastBytes
        val now = SystemClock.elapsedRealtime()
        val timeDiff = now - jobState.lastTime

        // Both limits must be passed. For example, 70000 new bytes after 2500 ms syncs, but 70000
        // bytes after 1500 ms does not. Unsynced bytes keep adding up until both limits hold.
        return if (bytesDiff > MIN_SYNC_BYTES && timeDiff > MIN_SYNC_TIME_MS) {
            jobState.lastBytes = jobState.bytes
            jobState.lastTime = now
            // The absolute byte count is saved, while currentBytes advances only by the diff, so
            // no bytes are counted twice.
            updateJobCurrentBytes(job, jobState.bytes, bytesDiff)
            true
        } else {
            false
        }
    }

    override suspend fun updateFileItemMimeTypeAndTotalBytes(mimeType: String, totalBytes: Long) {
        val repository = worker.fileRepository
        withContext(repository.ioDispatcher) {
            repository.fileDao.updateFileItemMimeTypeAndTotalBytes(jobData.item.fileItem.fileItemId, mimeType, totalBytes)
        }
        // Assigned only after the database write returns, so if that write throws, the old total
        // stays in place.
        this.totalBytes = totalBytes
    }

    override suspend fun onJobFinished(job: DownloadJob, fileKey: String) {
        // Incremented once per finished job; progress is finishedJobs * 100 / jobs.size.
        finishedJobs++
        worker.fileRepository.updateFileDownloadJobStatus(job.jobId, 200)

        // Sync final bytes
        jobStates[job.jobId]?.let { jobState ->
            val finalBytesDiff = jobState.bytes - jobState.lastBytes
            // Flushes the bytes read since the last sync, which may be fewer than MIN_SYNC_BYTES,
            // so currentBytes covers the whole job.
            updateJobCurrentBytes(job, jobState.bytes, finalBytesDiff)
        }
        // After removal, later reads and sync checks for this job change nothing, and any error
        // for it is rethrown.
        jobStates.remove(job.jobId)

        // Runs after finishedJobs is incremented, so FileCountProgressTracker already counts this
        // job.
        progressTracker.onJobFinished(job, fileKey)
    }

    override suspend fun onJobStart(job: DownloadJob) {
        worker.fileRepository.updateFileDownloadJobStatus(job.jobId, 191)
        // The state is created before the tracker's onJobStart, so the first read for the job
        // finds it.
        jobStates[job.jobId] = JobState(job.currentBytes, job.retryTimes)

        progressTracker.onJobStart(job)
    }

    // ── Notification helpers ──

    /** Show download completed notification */
    fun showCompletedNotification() {
        // Any failure while building or posting the notification is only printed, so this call
        // never throws.
        try {
            val notification: Notification = NotificationCompat.Builder(notifier.applicationContext, "complete")
                .setContentTitle(notifier.title)
                .setSubText(notifier.applicationContext.getString(R.string.app_name))
                .setShowWhen(false)
                .setSmallIcon(notifier.applicationContext.applicationInfo.icon)
                .setOngoing(false)
                .setAutoCancel(true)
                .setContentText(notifier.applicationContext.getString(R.string.notification_download_complete_text))
                .setContentIntent(notifier.createContentIntent())
                .build()
            notifier.notificationManager.notify(notifier.completeId, notification)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // ── Inner implementations ──

    /** Speed tracker — updates the manager's smoothed download speed. */
    class SpeedTracker(private val manager: WorkerStateManager) : DownloadContract.ProgressListener {
        private var lastBytes: Long = manager.downloadedBytes
        private var lastTime: Long = SystemClock.elapsedRealtime()

        override suspend fun onJobRead(job: DownloadJob, bytesRead: Int, fileKey: String) {
            val now = SystemClock.elapsedRealtime()
            val duration = now - lastTime
            // Reads within 500 ms of the last measurement are skipped without moving the baseline,
            // so their bytes are counted in the next window.
            if (duration < SPEED_UPDATE_INTERVAL_MS) return

            val deltaBytes = manager.downloadedBytes - lastBytes
            // Gives bytes per second; for example, 600000 bytes over 600 ms gives 1000000.
            val currentSpeed = deltaBytes * 1000 / duration
            // Each update weights the old speed 3 to 1 against the new one, so an old 1000 and a
            // current 2000 give 1250. A stored 0 means no speed yet, so the current value is taken
            // as it is.
            manager.downloadSpeed = if (manager.downloadSpeed != 0L) {
                (manager.downloadSpeed * SPEED_SMOOTHING_FACTOR + currentSpeed) / (SPEED_SMOOTHING_FACTOR + 1)
            } else {
                currentSpeed
            }

            lastTime = now
            lastBytes = manager.downloadedBytes
        }

        override suspend fun isJobNeedSync(job: DownloadJob): Boolean = false

        override suspend fun updateFileItemMimeTypeAndTotalBytes(mimeType: String, totalBytes: Long) {}

        override suspend fun onJobError(job: DownloadJob, error: Throwable) {}
        override suspend fun onJobFinished(job: DownloadJob, fileKey: String) {}
        override suspend fun onJobStart(job: DownloadJob) {}
        override val progress: Int get() = 0
    }

    /**
     * Default throttled progress tracker for standard file downloads.
     * Supports overall + per-file progress tracking with throttled updates.
     */
    class ThrottledProgressTracker(private val manager: WorkerStateManager) : DownloadContract.ProgressListener {
        private val lastUpdateTimes = mutableMapOf<Long, Long>()

        override suspend fun onJobStart(job: DownloadJob) {
            lastUpdateTimes[job.jobId] = SystemClock.elapsedRealtime()
        }

        override suspend fun onJobRead(job: DownloadJob, bytesRead: Int, fileKey: String) {
            // Reads for a job that this tracker never saw start are ignored. Its first update
            // comes at least 500 ms after the start.
            val lastUpdate = lastUpdateTimes[job.jobId] ?: return
            val now = SystemClock.elapsedRealtime()
            // The throttle applies to each job separately, not to the tracker as a whole.
            if (now - lastUpdate < PROGRESS_UPDATE_INTERVAL_MS) return
            lastUpdateTimes[job.jobId] = now

            val jobState = manager.jobStates[job.jobId] ?: return
            // A job without an end offset uses the file item's total size as its end.
            val endBytes = (job.endBytes ?: manager.totalBytes)
            // For example, 250000 bytes in a 0..1000000 range gives 25. Per-file progress only
            // ever rises, and any value above 100 is dropped.
            // A range of unknown length (total size 0) has no per-file value.
            val progress = if (endBytes > job.startBytes) (jobState.bytes * 100 / (endBytes - job.startBytes)).toInt() else 0
            val prevProgress = manager.fileProgress[fileKey] ?: 0
            if (progress > prevProgress && progress < 101) {
                manager.fileProgress[fileKey] = progress
            }

            // Overall progress comes from persisted bytes; for example, 300000 of 1200000 gives
            // 25.
            val totalProgress = this.progress
            manager.setProgress(totalProgress)
        }

        override suspend fun updateFileItemMimeTypeAndTotalBytes(mimeType: String, totalBytes: Long) {}
        override suspend fun onJobError(job: DownloadJob, error: Throwable) {}
        override suspend fun onJobFinished(job: DownloadJob, fileKey: String) {}
        override suspend fun isJobNeedSync(job: DownloadJob): Boolean = false
        override val progress: Int get() = if (manager.totalBytes == 0L) 0 else (manager.currentBytes * 100 / manager.totalBytes).toInt()
    }

    /**
     * Progress tracker for streaming MIME types (HLS, DASH),
     * based on the count of finished jobs.
     */
    class FileCountProgressTracker(private val manager: WorkerStateManager) : DownloadContract.ProgressListener {
        /**
         * Uses integer division; 20 jobs with jobsPerFile 4 gives 5.
         */
        private val totalPerFile: Int = manager.jobData.jobs.size / manager.jobData.jobsPerFile
        private val donePerFile: Int =
            manager.jobData.completedJobs.size / manager.jobData.jobsPerFile

        private val fileCounts = mutableMapOf<String, Int>()

        override suspend fun onJobFinished(job: DownloadJob, fileKey: String) {
            // A key's first finish counts up from donePerFile, which covers jobs completed in
            // earlier runs. With donePerFile 2 and totalPerFile 5, the first finish gives 3, which
            // is 60 percent.
            val current = (fileCounts[fileKey] ?: donePerFile) + 1
            fileCounts[fileKey] = current

            val rawProgress = current * 100 / totalPerFile
            manager.fileProgress[fileKey] = if (rawProgress > 100) 100 else rawProgress

            // Overall progress counts finished jobs; for example, 9 of 20 gives 45.
            manager.setProgress(manager.finishedJobs * 100 / manager.jobData.jobs.size)
        }

        override suspend fun onJobRead(job: DownloadJob, bytesRead: Int, fileKey: String) {}
        override suspend fun onJobStart(job: DownloadJob) {}
        override suspend fun onJobError(job: DownloadJob, error: Throwable) {}
        override suspend fun updateFileItemMimeTypeAndTotalBytes(mimeType: String, totalBytes: Long) {}
        override suspend fun isJobNeedSync(job: DownloadJob): Boolean = false
        override val progress: Int get() = manager.finishedJobs * 100 / manager.jobData.jobs.size
    }

    /**
     * Checks if the file MIME type indicates streaming content.
     */
    companion object StreamingMimeChecker {
        private const val MAX_RETRY_COUNT = 5
        private const val MIN_SYNC_BYTES = 65536L
        private const val MIN_SYNC_TIME_MS = 2000L
        private const val SPEED_UPDATE_INTERVAL_MS = 500L
        private const val PROGRESS_UPDATE_INTERVAL_MS = 500L
        private const val SPEED_SMOOTHING_FACTOR = 3

        /**
         * Matches exactly one of three MIME strings, and the match is case-sensitive. Any other
         * value gives false.
         */
        fun isStreamingMimeType(file: FileItem): Boolean {
            return when {
                file.mimeType == "application/x-mpegURL" -> true
                file.mimeType == "vnd.apple.mpegURL" -> true
                file.mimeType == "application/dash+xml" -> true
                else -> false
            }
        }
    }

    suspend fun setProgress(progress: Int) {
        // These keys are what observers of the worker's progress data read.
        val output = workDataOf(
            "progress" to progress,
            "speed" to downloadSpeed,
            "currentBytes" to currentBytes,
            "threadsProgress" to fileProgress.values.toIntArray(),
        )
        // A failure here is passed on to the caller, while a notifier failure below is only
        // logged.
        worker.setProgress(output)
        try {
            notifier.updateProgress(progress, downloadSpeed, currentBytes, totalBytes)
        } catch (e: Exception) {
            AppLogger.e(e, "updateProgress get ex:")
        }
    }

    /** The worker's name for setProgress. */
    suspend fun reportProgress(progress: Int) = setProgress(progress)

    /** Every job has finished: the last report shows the whole download. */
    suspend fun onAllJobsDone() {
        // Reports 100 whatever the active tracker would compute, then shows the completion
        // notification.
        setProgress(100)
        showCompletedNotification()
    }

    /** Persists the job's current bytes and adds the diff to the overall byte count */
    private suspend fun updateJobCurrentBytes(job: DownloadJob, currentBytes: Long, bytesDiff: Long) {
        val repository = worker.fileRepository
        withContext(repository.ioDispatcher) {
            repository.fileDao.updateFileDownloadJobCurrentBytes(job.jobId, currentBytes)
        }
        // This is the only place currentBytes grows, so byte-based overall progress moves only
        // when a sync or a job finish persists bytes.
        this.currentBytes += bytesDiff
    }

    class JobState(
        var bytes: Long,
        var retryCount: Int,
    ) {
        /**
         * The baseline starts at the initial byte count, so the first sync's diff covers only
         * bytes read in this run. Setting lastTime at creation delays that first sync by more than
         * 2000 ms.
         */
        var lastBytes: Long = bytes
        var lastTime: Long = SystemClock.elapsedRealtime()
    }
}
