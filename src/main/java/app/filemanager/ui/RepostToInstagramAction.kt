/*
 * Shares a finished download to Instagram. If the item passes the readiness check, its file, or
 * its media blob, is exposed as a FileProvider content URI and sent with ACTION_SEND intents aimed
 * at the Instagram package. Pictures get a chooser that also offers a story intent, videos get a
 * plain chooser, and other kinds start nothing. Items that are not ready send a message and report
 * true to onFinished.
 */
package app.filemanager.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import app.data.file.FileItem
import app.util.FileTypeChecker
import java.io.File

internal class RepostToInstagramAction(
    val item: FileItem,
    val context: Context,
    val chooserTitle: String,
    val onMessage: (String) -> Unit,
    val strings: Map<String, String>,
    val onFinished: (Boolean) -> Unit,
    val loading: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        setBooleanState(loading, false)

        // DASH and HLS manifests count as ready only once a downloaded blob path exists, per the
        // check below.
        val isStreamingManifest = item.mimeType == "application/dash+xml" || item.mimeType == "application/x-mpegURL"

        // Finished items only; streaming formats also need their blob
        if (item.status == 200 && item.folder == 1 && (isStreamingManifest && item.mediaMeta?.let {it.blobPath != null} == true || !isStreamingManifest)) {

            var itemPath = item.path

            // Media files are shared from their blob when one is available
            if (FileTypeChecker.isMediaFile(item)) {
                item.mediaMeta?.blobPath?.let {
                    itemPath = it
                }
            }

            // The authority must match a FileProvider declared as packageName + ".provider", or
            // getUriForFile throws IllegalArgumentException.
            val imageUri: Uri = FileProvider.getUriForFile(
                context,
                context.applicationContext.packageName + ".provider",
                File(itemPath)
            )

            if (fileKindOf(item) == FileKind.PICTURE) {

                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, imageUri)
                    setPackage("com.instagram.android")
                }

                // Added as an extra chooser entry through EXTRA_INITIAL_INTENTS, and unlike
                // shareIntent it grants read access to the URI explicitly.
                val instagramStoryIntent = Intent(Intent.ACTION_SEND).apply {
                    action = "com.instagram.share.ADD_TO_STORY"
                    setDataAndType(imageUri, "jpg")
                    setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    setPackage("com.instagram.android")
                }

                // NEW_TASK lets startActivity work when context is not an Activity.
                val chooserIntent = Intent.createChooser(shareIntent, chooserTitle).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(instagramStoryIntent))
                }

                context.startActivity(chooserIntent)

            } else if (fileKindOf(item) == FileKind.VIDEO) {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "video/*"
                    putExtra(Intent.EXTRA_STREAM, imageUri)
                    setPackage("com.instagram.android")
                }
                context.startActivity(Intent.createChooser(shareIntent, chooserTitle))
            }

        } else {
            // A missing "repostToIns" key falls back to an empty message.
            onMessage(strings["repostToIns"] ?: "")
            onFinished(true)
        }
    }
}
