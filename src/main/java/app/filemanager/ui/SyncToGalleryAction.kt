/*
 * Handles the sync-to-gallery action, using the same readiness check as the Instagram repost. For
 * a ready item it reports true to onStarted and logs a "SynctoGallery" event stamped with the
 * current time. The shown code copies no file here. Unready items send the "syncToGallery" string
 * to onMessage and report true to onFinished.
 */
package app.filemanager.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.os.bundleOf
import app.analytics2.DebugLogBuffer
import app.data.file.FileItem
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class SyncToGalleryAction(
    val item: FileItem,
    val onStarted: (Boolean) -> Unit,
    val scope: CoroutineScope,
    val onMessage: (String) -> Unit,
    val strings: Map<String, String>,
    val onFinished: (Boolean) -> Unit,
    val loading: MutableState<Boolean>,
    val context: Context
) : () -> Unit {

    override fun invoke() {
        setBooleanState(loading, false)

        val isStreamingManifest = item.mimeType == "application/dash+xml" || item.mimeType == "application/x-mpegURL"

        // Finished items only; streaming formats also need their blob
        if (item.status == 200 && item.folder == 1 && (isStreamingManifest && item.mediaMeta?.let {it.blobPath != null} == true || !isStreamingManifest)) {

            onStarted(true)
            scope.launch {
                // Logging runs on the IO dispatcher, and the launched job is not awaited, so
                // invoke returns before the log is written.
                withContext(Dispatchers.IO) {
                    DebugLogBuffer.logEvent(
                        context = context,
                        eventName = "SynctoGallery",
                        bundle = bundleOf("type" to "active", "time" to Date().time)
                    )
                }
            }

        } else {
            onMessage(strings["syncToGallery"] ?: "")
            onFinished(true)
        }
    }
}
