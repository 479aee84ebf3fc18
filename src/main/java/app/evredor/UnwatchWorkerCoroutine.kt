package app.evredor

import androidx.work.WorkManager
import app.data.file.countUnwatchVideo
import com.pririno.app.downloadercompose.ui.app.DownloadComposeViewModel
import com.pririno.app.push.UnwatchNotificationWorker

/**
 * Schedules the unwatched-videos reminder for the current count of downloaded videos never opened.
 */
suspend fun DownloadComposeViewModel.scheduleUnwatchWorker(workManager: WorkManager) {
    UnwatchNotificationWorker.schedule(workManager, fileRepository.countUnwatchVideo())
}
