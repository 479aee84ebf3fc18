/*
 * Logs a downloadVideoRemove analytics event, with fields filled from the file item, on the IO
 * dispatcher.
 */
package app.filemanager.ui

import app.analytics.AnalyticsBundleBuilder
import app.data.file.FileItem
import app.download.fillLogFields
import logging.AppLogger
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun removeVideoLogEffect(
    firebaseAnalytics: FirebaseAnalytics,
    fileItem: FileItem,
    index: Int
) {
    // withContext suspends the caller until logging finishes; DeleteFileAction launches this in
    // its own coroutine, so its invoke does not wait.
    withContext(Dispatchers.IO) {
        AppLogger.log("log to firebase")

        val bundleBuilder = AnalyticsBundleBuilder().apply {
            fillLogFields(fileItem)
        }
        firebaseAnalytics.logEvent(
            "downloadVideoRemove",
            bundleBuilder.bundle
        )

    }
}
