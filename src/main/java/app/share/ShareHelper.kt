/*
 * Decides whether a file item can be played and opens the system share sheet for text or a local
 * file. Both share methods build an ACTION_SEND intent and wrap it in a chooser with
 * FLAG_ACTIVITY_NEW_TASK, so it can start from a non-activity context. They return whether the
 * chooser started, and they catch and print exceptions instead of throwing them. A share event
 * with the target and the current time is logged to DebugLogBuffer.
 */
package app.share

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import app.analytics2.DebugLogBuffer
import app.data.file.FileItem
import java.io.File

/**
 * Playback readiness check and the ACTION_SEND flows for sharing text and files.
 */
object ShareHelper {

    /** Whether an item is ready for playback. */
    fun isReadyForPlayback(item: FileItem): Boolean {
        // Only items with status 200 and folder 1 pass; any other value returns false before the
        // MIME type is checked.
        if (item.status != 200 || item.folder != 1) return false
        val mime = item.mimeType
        if (mime == "application/dash+xml" || mime == "application/x-mpegURL") {
            // HLS/DASH must have mediaMeta with blobPath to be playable
            return item.mediaMeta?.blobPath != null
        }
        return true
    }

    @JvmStatic
    /** shareText under the name the long-press share actions call. */
    fun shareTextStatic(context: Context, value: String, target: String): Boolean = shareText(context, value, target)

    fun shareText(context: Context, value: String, target: String): Boolean {
        // Blank text, including text made only of whitespace, is rejected before any intent is
        // built.
        if (value.isNullOrBlank()) return false

        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, value)
        sendIntent.type = "text/plain"

        return try {
            val chooserIntent = Intent.createChooser(sendIntent, null).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
            ContextCompat.startActivity(context, chooserIntent, null)
            true
        } catch (e: Exception) { e.printStackTrace(); false }.also { result ->
            // The share event is only logged once the chooser was started
            if (result) {
                try { DebugLogBuffer.logEvent(context, "share", bundleOf("target" to target, "time" to System.currentTimeMillis())) }
                catch (e: Exception) { e.printStackTrace() }
            }
        }
    }

    // ─── Share file via ACTION_SEND + FileProvider ──────────────────────

    fun shareFile(context: Context, filePath: String, url: String, title: String, target: String): Boolean {
        if (filePath.isBlank()) return false
        val file = File(filePath)
        val fileExtension = file.extension
        var shareResult = false
        try {
            if (!file.isFile) return false
            // Only five extensions map to a MIME type, and the match is case-sensitive, so "MP4"
            // or "webp" gives an empty type and the method returns false.
            val type = when (fileExtension) {
                "mp4" -> "video/mp4"
                "png" -> "image/png"
                "jpg" -> "image/jpg"
                "gif" -> "image/gif"
                "jpeg" -> "image/jpg"
                else -> ""
            }
            if (type.isBlank()) return false

            // The authority is the package name plus ".provider" and must match the app's
            // FileProvider; for a file outside the provider's configured paths, getUriForFile
            // throws, and the outer catch handles it.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file) ?: return false
            try {
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
                sendIntent.type = type
                var chooserIntent = Intent.createChooser(sendIntent, null)
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Lets the receiving app read the content URI.
                chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                ContextCompat.startActivity(context, chooserIntent, null)
                shareResult = true
            } catch (e: Exception) { e.printStackTrace(); shareResult = false }
            // Unlike shareText, this method logs the event even when the chooser failed to start.
            DebugLogBuffer.logEvent(context, "share", bundleOf("target" to target, "time" to System.currentTimeMillis()))
        } catch (e: Exception) { e.printStackTrace() }
        return shareResult
    }
}
