/*
 * Runs one download as a WorkManager coroutine worker. It loads the stored file item for the input
 * id, reloads or builds its download jobs, passes them to the DownloadContract executor and
 * records the result in FileRepository. Manifest types get their jobs from the DASH or HLS parser;
 * other files are split into byte ranges, and the number of ranges depends on size and range
 * support. WorkerStateManager tracks progress, and WorkerNotifier shows it using the id and title
 * from the input data. Every exception goes through onException, which picks retry or failure and
 * updates status, retry count and notification.
 */
package com.pririno.app.downloadservice

import app.analytics.AnalyticsBundleBuilder
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.appstate.AppStateRepository
import com.pririno.app.R
import com.google.firebase.analytics.FirebaseAnalytics
import app.download.DownloadContract
import app.download.DownloadContract.DownloadJobData
import app.download.DownloadContract.JobError
import app.download.DownloadUtils
import app.download.WorkerNotifier
import app.download.WorkerStateManager
import app.download.nextProgress
import app.data.file.DownloadJob
import app.data.file.FileItem
import app.data.file.FileItemWithHeaders
import app.data.file.acceptRanges
import app.data.file.insertAllFileDownloadJobs
import app.data.file.url
import app.data.file.FileRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import log.AppLogger
import app.util.FileTypeChecker
import org.chromium.net.NetworkException
import app.dash.DashXml
import app.dash.HlsParser
import app.setting.AppSettingRepository
import util.isImageMimeType

class DownloadWorker(
    context: Context,
    params: WorkerParameters,
    val fileRepository: FileRepository,
    private val appSettingRepository: AppSettingRepository,
    private val appStateRepository: AppStateRepository,
    private val executor: DownloadContract,
    private val hlsParser: HlsParser,
    private val dashParser: DashXml,
) : CoroutineWorker(context, params) {

    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    /**
     * The id from the input data keys every repository call and the notification. If the input has
     * no id, the value is 0.
     */
    private val downloadId = inputData.getLong("id", 0)
    private val progressReporter = WorkerNotifier(
        worker = this,
        id = downloadId,
        title = inputData.getString("title").orEmpty(),
    )

    /**
     * Stored jobs for the item are reused when there are any. Only an empty stored list leads to
     * parsing a manifest or building byte ranges.
     */
    suspend fun getDownloadJobs(downloadFileItem: FileItemWithHeaders): List<DownloadJob> =
        fileRepository.loadAllFileDownloadJobs(downloadFileItem.item.fileItemId)
            .takeIf { it.isNotEmpty() }
            ?: when (downloadFileItem.item.mimeType) {
                "application/dash+xml" ->
                    dashParser.parse(downloadFileItem)

                "vnd.apple.mpegURL", "application/x-mpegURL" ->
                    hlsParser.parse(downloadFileItem)

                else -> {
                    val fileItem = downloadFileItem.item
                    val totalBytes = fileItem.totalBytes
                    // Without range support, the file is downloaded as one stream. For example, 12
                    // MiB with ranges falls between the 10 and 30 MiB thresholds and gives 3 jobs,
                    // which is then capped by MAX_CONCURRENCY.
                    val jobCount = if (fileItem.networkInfo.acceptRanges) {
                        if (totalBytes < SIZE_THRESHOLDS[0]) {
                            1
                        } else if (totalBytes < SIZE_THRESHOLDS[1]) {
                            2
                        } else if (totalBytes < SIZE_THRESHOLDS[2]) {
                            3
                        } else {
                            4
                        }
                    } else {
                        1
                    }.coerceAtMost(MAX_CONCURRENCY.value)
                    // The +1 makes jobCount × bytesPerJob cover every byte. For 12,582,912 bytes
                    // over 3 jobs, bytesPerJob is 4,194,305, so the ranges are 0–4,194,304,
                    // 4,194,305–8,388,609 and 8,388,610–12,582,911 after the last end is clamped
                    // to totalBytes − 1.
                    val bytesPerJob = fileItem.totalBytes / jobCount + 1
                    // Split the file into byte ranges, one per job; a single job downloads the whole file.
                    (0..<jobCount).map { i ->
                        val startBytes = i * bytesPerJob
                        // A null end leaves the range open, so a single job asks for the file from
                        // startBytes to its end.
                        val endBytes = if (jobCount == 1 || totalBytes == 0L) {
                            null
                        } else {
                            ((i + 1) * bytesPerJob - 1).coerceAtMost(totalBytes - 1)
                        }
                        DownloadJob(
                            fileItemId = fileItem.fileItemId,
                            uri = fileItem.networkInfo.url,
                            path = fileItem.path.substringAfterLast('/'),
                            startBytes = startBytes,
                            endBytes = endBytes,
                            status = 401,
                        )
                    }
                }
            }
            .run {
                // The list from whichever branch ran is written to the repository. Each job is
                // then copied with the id at the same index, so the insert must return ids in
                // input order.
                if (isEmpty()) {
                    this
                } else {
                    val ids = withContext(fileRepository.ioDispatcher) {
                        fileRepository.insertAllFileDownloadJobs(this@run)
                    }
                    ids.mapIndexed { i, id ->
                        this[i].copy(jobId = id)
                    }
                }
            }

    override suspend fun doWork(): Result {
        try {
            // If the initial progress cannot be posted, the worker asks for a retry before it
            // changes any stored state.
            progressReporter.updateProgress(
                percent = 0,
                currentBytes = 0L,
                totalBytes = 0L,
                currentFile = null,
            )
        } catch (e: Exception) {
            return Result.retry()
        }

        // An item that is no longer stored ends the work as a failure, with no notification or
        // status change.
        val downloadFileItem = withContext(fileRepository.ioDispatcher) {
            fileRepository.findFileItemWithHeaders(downloadId)
        } ?: return Result.failure()

        fileRepository.updateFileItemStatus(
            downloadId,
            191
        )
        AppLogger.logger.info("download task %s", downloadFileItem)

        // If building the jobs fails, onException gets null bytes, so no stored current byte count
        // is overwritten.
        val downloadJobs = try {
            getDownloadJobs(downloadFileItem)
        } catch (e: Exception) {
            AppLogger.logger.warn(e, "download task getDownloadJobs %s get ex:", downloadId)
            return onException(
                reporter = progressReporter,
                downloadId = downloadId,
                item = downloadFileItem,
                e = e,
                currentBytes = null,
            )
        }

        // Nothing left to download.
        if (downloadJobs.isEmpty()) {
            fileRepository.updateFileItemStatus(
                downloadId,
                200
            )
            return Result.success()
        }

        val jobData = DownloadJobData(
            item = downloadFileItem,
            jobs = downloadJobs,
            maxConcurrency = MAX_CONCURRENCY.value,
        )
        val stateManager = WorkerStateManager(
            worker = this,
            jobData = jobData,
            notifier = progressReporter,
        )
        try {
            // Progress is shown once before the executor runs, so the notification reflects the
            // jobs' starting state.
            stateManager.reportProgress(
                stateManager.progressTracker.nextProgress()
            )
            executor.start(
                jobData = jobData,
                monitor = stateManager,
            )
            stateManager.onAllJobsDone()

            AppLogger.logger.info("download task success")

            val downloadedBytes: Long = stateManager.downloadedBytes
            // The stored size is replaced with the bytes actually counted when they differ, for
            // example when the size was not known in advance.
            if (downloadFileItem.item.totalBytes != downloadedBytes) {
                withContext(fileRepository.ioDispatcher) {
                    fileRepository.updateFileItemTotalBytes(downloadId, downloadedBytes)
                }
            }
            fileRepository.updateFileItemStatus(
                downloadId,
                200
            )
            val params = AnalyticsBundleBuilder()
                .also { DownloadUtils.fillLogFields(it, downloadFileItem.item) }
                .bundle
            analytics.logEvent("downloadVideoSucceed", params)
            // Job rows are deleted only after a success, so a retried run can reuse the stored
            // jobs through getDownloadJobs.
            withContext(fileRepository.ioDispatcher) {
                fileRepository.deleteAllFileDownloadJobs(downloadId)
            }
            insertToMediaStore(downloadFileItem.item)

            withContext(appStateRepository.ioDispatcher) {
                appStateRepository.incDownloadSucceedTimes(1)
            }

            return Result.success()
        } catch (e: Exception) {
            AppLogger.logger.warn(
                e,
                "download task %s isStopped: %b, get ex:",
                downloadId,
                isStopped,
            )
            // Unlike the job-building failure, this path passes the bytes counted so far, so
            // progress is saved before the retry decision.
            return onException(
                reporter = progressReporter,
                downloadId = downloadId,
                item = downloadFileItem,
                e = e,
                currentBytes = stateManager.currentBytes,
            )
        }
    }

    private suspend fun insertToMediaStore(item: FileItem) {
        // Uses the same three manifest types that getDownloadJobs sends to the parsers. Output
        // from DASH and HLS downloads is never synced to the gallery.
        if (item.mimeType !in listOf(
                "application/x-mpegURL",
                "vnd.apple.mpegURL",
                "application/dash+xml"
            )
        ) {
            // Only the first emitted settings value is read, which is a one-time snapshot rather
            // than an ongoing observation.
            val appSettings = appSettingRepository.observeSettings().first()
            if (appSettings.syncToGallery) {
                // A gallery error is only logged, so it cannot reach doWork's catch and turn a
                // finished download into a failure.
                try {
                    FileTypeChecker.saveToGallery(applicationContext, item)
                } catch (e: Exception) {
                    AppLogger.logger.warn(e, "insertToMediaStore get ex:")
                }
            }
        }
    }

    private suspend fun onException(
        reporter: WorkerNotifier,
        downloadId: Long,
        item: FileItemWithHeaders,
        e: Exception,
        currentBytes: Long?,
    ): Result = coroutineScope {
        // NonCancellable lets the repository writes and notifications finish even while the worker
        // is being stopped or its coroutine is cancelled.
        withContext(NonCancellable) {
            if (currentBytes != null) {
                withContext(fileRepository.ioDispatcher) {
                    fileRepository.updateFileItemCurrentBytes(downloadId, currentBytes)
                }
            }
            val fileItemExisted = withContext(fileRepository.ioDispatcher) {
                // When the stored status equals 194, the copy notification is shown and the worker
                // retries without touching the retry count.
                fileRepository.getFileItemStatus(downloadId) != 194
            }
            if (!fileItemExisted) {
                reporter.showComplete(
                    action = R.string.copy_notification,
                )
                return@withContext Result.retry()
            }
            // Stopped, cancelled or offline: wait for a manual retry instead of counting a failure.
            val isManualIntervention = isStopped ||
                    e is CancellationException ||
                    e is NetworkException && e.errorCode == NetworkException.ERROR_INTERNET_DISCONNECTED
            if (!isManualIntervention) {
                // The retry count comes from the item loaded at the start of this run. For
                // example, a stored 2 becomes 3 and the worker retries; on the next failure, 3
                // fails this check and the status becomes 196.
                val retryTimes = item.item.networkInfo.retryTimes
                if (retryTimes < 3) {
                    fileRepository.updateFileItemErrorAndRetryTimes(
                        downloadId,
                        retryTimes = retryTimes + 1,
                        errorCode = (e as? JobError)?.errorCode
                            ?: 491,
                    )

                    // The foreground service is stopped before the failure notification is posted.
                    stopForegroundService()
                    reporter.showComplete(
                        action = R.string.failed_notification,
                    )

                    val analyticsParams = Bundle().apply {
                        putLong(
                            "errorCode",
                            ((e as? JobError)?.errorCode
                                ?: 491).toLong(),
                        )
                        putString(
                            "error",
                            e.message ?: "",
                        )
                        putString(
                            "fileType",
                            if (isImageMimeType(item.item.mimeType)) {
                                "image"
                            } else {
                                "video"
                            },
                        )
                        putString("vpn_status", "vpn_off")
                    }
                    analytics.logEvent("down_error", analyticsParams)

                    return@withContext Result.retry()
                }
                fileRepository.updateFileItemStatus(
                    downloadId,
                    196
                )

                reporter.showComplete(
                    action = R.string.high_failed_notification,
                )
                val msg = AnalyticsBundleBuilder().also {
                    DownloadUtils.fillLogFields(it, item.item)
                }.bundle
                analytics.logEvent("downloadVideoFailed", msg)

                // Failure is returned only after three counted retries, and the status is first
                // set to 196 so the item is not retried again.
                return@withContext Result.failure()
            }

            // Manual-intervention cases keep the retry count unchanged, set status 193 and ask
            // WorkManager to retry.
            fileRepository.updateFileItemStatus(
                downloadId,
                193
            )
            stopForegroundService()
            reporter.showComplete(
                action = R.string.manual_retry_notification,
            )
            Result.retry()
        }
    }

    /**
     * Provides the notification WorkManager uses when it runs this worker in the foreground,
     * starting with zero progress and no current file.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo =
        progressReporter.buildActiveNotification(0, 0, 0, null)

    companion object {
        // File sizes (5, 10 and 30 MiB) that decide how many parallel range jobs are used.
        private val SIZE_THRESHOLDS = longArrayOf(
            5L shl 20,
            10L shl 20,
            30L shl 20,
        )

        // Parallel jobs: processor count minus a reserve, capped by API level, at least one.
        private val MAX_CONCURRENCY = lazy {
            // For example, 8 processors on API 24 or later give 8 − 2 = 6, capped to 4. Four
            // processors below API 24 give 4 − 3 = 1.
            Runtime.getRuntime().availableProcessors()
                .minus(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) 3 else 2)
                .coerceAtMost(if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) 2 else 4)
                .coerceAtLeast(1)
        }

        // Addresses WorkManager's foreground service by class name with the ACTION_STOP_FOREGROUND
        // action.
        fun DownloadWorker.stopForegroundService() {
            // startService can throw, for example IllegalStateException when background service
            // starts are not allowed. runCatching logs that error so it cannot replace the Result
            // being returned.
            runCatching {
                val intent = Intent()
                intent.setClassName(
                    applicationContext,
                    "androidx.work.impl.foreground.SystemForegroundService"
                )
                intent.setAction("ACTION_STOP_FOREGROUND")
                applicationContext.startService(intent)
            }.onFailure {
                AppLogger.logger.error(it, "stopForeground get ex:")
            }
        }
    }
}
