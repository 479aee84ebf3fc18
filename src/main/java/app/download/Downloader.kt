/*
 * Schedules, cancels and watches file downloads through WorkManager, keeping each item's status
 * and worker id in the repository and logging analytics events. enqueue builds a constrained
 * request per item, saves the request id on the item, then enqueues it as unique work named after
 * the item id. cancel and remove later find the worker through that saved id.
 * observeDownloadStates turns running work into DownloadProgress values keyed by work id.
 */
package app.download

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.workDataOf
import com.pririno.app.downloadservice.DownloadWorker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.ParametersBuilder
import app.data.file.FileItem
import app.data.file.FileRepository
import app.data.file.networkType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.guava.await
import kotlinx.coroutines.withContext
import java.util.UUID

class Downloader(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
    val fileRepository: FileRepository
) {
    private val analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)
    private val workManager: WorkManager = WorkManager.getInstance(context)

    /**
     * The status is written and the event logged before any cancellation, so the item is marked
     * even when it carries no worker id.
     */
    suspend fun cancel(fileItem: FileItem) {
        // 194 marks the item as paused
        fileRepository.updateFileItemStatus(
            fileId = fileItem.fileItemId,
            status = 194
        )

        val fileInfoBundle = ParametersBuilder().apply {
            DownloadUtils.fillLogFields(this, fileItem)
        }.bundle
        analytics.logEvent("downloadVideoPause", fileInfoBundle)

        // Each step yields null when the previous one does, so an item without a worker id skips
        // cancellation; await suspends until WorkManager has applied it.
        fileItem.networkInfo.workerId
            ?.let(UUID::fromString)
            ?.let(workManager::cancelWorkById)
            ?.result
            ?.await()
    }

    suspend fun enqueue(fileItems: List<FileItem>) {
        withContext(ioDispatcher) {
            fileItems.forEach { fileItem ->
                val networkType = NetworkType.values()[fileItem.networkInfo.networkType]
                // Only low storage can hold the work back; battery, charging and idle requirements
                // are all turned off.
                val workerConstraints = Constraints.Builder()
                    .setRequiredNetworkType(networkType)
                    .setRequiresBatteryNotLow(false)
                    .setRequiresCharging(false)
                    .setRequiresDeviceIdle(false)
                    .setRequiresStorageNotLow(true)
                    .build()
                val workRequest = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
                    .setConstraints(workerConstraints)
                    .setInputData(
                        workDataOf(
                            "id" to fileItem.fileItemId,
                            "title" to fileItem.title
                        )
                    )
                    .apply {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            // When the expedited quota is used up, the request still runs as
                            // ordinary work.
                            setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                        }
                    }
                    .build()

                // Example: an item with a worker id and status 193 logs downloadVideoResume, while
                // the same item with any status other than 193 or 194 logs downloadVideoRestart.
                val eventName: String = when {
                    fileItem.networkInfo.workerId == null -> "downloadVideo"
                    fileItem.status == 194 -> "downloadVideoResume"
                    fileItem.status == 193 -> "downloadVideoResume"
                    else -> "downloadVideoRestart"
                }
                val fileInfoBundle = ParametersBuilder().apply {
                    DownloadUtils.fillLogFields(this, fileItem)
                }.bundle
                analytics.logEvent(eventName, fileInfoBundle)

                // The id is saved before enqueuing so a later cancel or remove can reach this
                // request.
                fileRepository.updateFileItemWorkerId(
                    fileId = fileItem.fileItemId,
                    workerId = workRequest.id.toString()
                )
                // REPLACE cancels any earlier request queued under the same item's name.
                workManager.enqueueUniqueWork(
                    "down_${fileItem.fileItemId}",
                    ExistingWorkPolicy.REPLACE,
                    listOf(workRequest)
                )
            }
        }
    }

    fun observeDownloadStates(): LiveData<Map<String, DownloadProgress>> {
        // Queued, blocked or finished work is left out, so an entry disappears once its worker
        // stops running.
        val query = WorkQuery.Builder.fromStates(listOf(WorkInfo.State.RUNNING))
            .build()
        return workManager.getWorkInfosLiveData(query).map { workInfoList ->
            workInfoList.associate { workInfo ->
                workInfo.id.toString() to DownloadProgress(workInfo)
            }
        }
    }

    suspend fun remove(fileItem: FileItem) {
        // Returns early when the item has no worker id, leaving any notification in place.
        fileItem.networkInfo.workerId
            ?.let(UUID::fromString)
            ?.let(workManager::cancelWorkById)
            ?.result
            ?.await() ?: return

        // The notification is cleared only after the cancellation has completed.
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id is derived from the file item id
        notificationManager.cancel(fileItem.fileItemId.hashCode() + 7)
    }
}
