/*
 * Zero-argument callback that turns the dialog state off, reports a resolved path for a file item,
 * then signals completion with true.
 */
package app.filemanager.ui

import androidx.compose.runtime.MutableState
import app.data.file.FileItem
import app.util.FileTypeChecker

class SelectFileNameAction(
    private val fileItem: FileItem,
    private val onNameResolved: (String) -> Unit,
    private val onComplete: (Boolean) -> Unit,
    private val dialogState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setBooleanState(dialogState, false)
        var filePath = fileItem.path
        // Media files resolve to their blob path when one is known
        if (FileTypeChecker.isMediaFile(fileItem) && fileItem.mediaMeta?.blobPath != null) {
            filePath =
                fileItem.mediaMeta?.blobPath ?: ""
        }
        // Example: a non-media item with a null path reports an empty string; a media item whose
        // blob path is set reports that blob path instead of path.
        onNameResolved(filePath ?: "")
        onComplete(true)
    }
}
