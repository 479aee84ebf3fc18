package app.filemanager.ui

import android.content.Context
import app.share.ShareHelper
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

internal class ShareSelectionAction(
    private val viewModel: FileManagerViewModel,
    private val onDone: (Boolean) -> Unit,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        // Each selected file goes through the same share path as a row's menu, media from their
        // blob when one is available; then the selection ends.
        viewModel.selectedItems.forEach { item ->
            ShareHelper.shareFile(context, item.mediaMeta?.blobPath ?: item.path, item.referer, item.title, "FileManagerSelection")
        }
        viewModel.selectedItems.clear()
        onDone(false)
    }
}
