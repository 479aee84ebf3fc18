package app.filemanager.ui

import app.data.file.FileItem
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

/**
 * Function reference to the view model's addSelected: adds the item to the selection.
 */
class AddSelectedReference(private val receiver: FileManagerViewModel) : Function1<FileItem, Unit> {
    /**
     * Adds without checking for an existing entry, whereas removal matches on fileItemId.
     */
    override fun invoke(item: FileItem) {
        receiver.selectedItems.add(item)
    }
}
