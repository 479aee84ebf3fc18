/*
 * Shares one item through ShareHelper when isReadyForPlayback accepts it, using the media blob
 * path for media files and passing the referer and title along. Otherwise it sends the "share"
 * string to onShare and reports true to onDone. The loading flag is cleared first in either case.
 */
package app.filemanager.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.data.file.FileItem
import app.util.FileTypeChecker
import app.share.ShareHelper

internal class ShareItemAction(
    val item: FileItem,
    val context: Context,
    val onShare: (String) -> Unit,
    val strings: Map<String, String>,
    val onDone: (Boolean) -> Unit,
    val loading: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        setBooleanState(loading, false)

        if (ShareHelper.isReadyForPlayback(item)) {

            var itemPath = item.path

            // Media files are shared from their blob when one is available
            if (FileTypeChecker.isMediaFile(item)) {
                item.mediaMeta?.blobPath?.let {
                    itemPath = it
                }
            }

            ShareHelper.shareFile(
                context = context,
                filePath = itemPath,
                url = item.referer,
                title = item.title,
                target = "FileManagerPopMenu"
            )
        } else {
            // A missing "share" key yields an empty string.
            onShare(strings["share"] ?: "")
            onDone(true)
        }
    }
}
