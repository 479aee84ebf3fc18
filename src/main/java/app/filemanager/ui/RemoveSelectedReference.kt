package app.filemanager.ui

import app.data.file.FileItem
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

/**
 * Function reference to the view model's removeSelected: removes the first selected item
 * with the same id as the given one.
 */
class RemoveSelectedReference(private val receiver: FileManagerViewModel) : Function1<FileItem, Unit> {
    override fun invoke(item: FileItem) {
        // Matches on fileItemId, so another instance of the same file still works; only the first
        // match is removed.
        val found = receiver.selectedItems.find { it.fileItemId == item.fileItemId }
        if (found != null) {
            receiver.selectedItems.remove(found)
        }
    }
}
