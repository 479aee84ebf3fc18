/*
 * A callable that drops the selected entry sharing the given item's fileItemId.
 */
package app.filemanager.privatefile

import app.data.file.FileItem
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

class RemoveSelectedReference(private val viewModel: PrivateFileViewModel ):(FileItem)->Unit{
    override fun invoke(fileItem:FileItem){
        // Matches by id rather than equality; only the first match is removed, and no match
        // changes nothing.
        val itemRemoving = viewModel.selectedItems.firstOrNull { it.fileItemId == fileItem.fileItemId }
        if(itemRemoving != null){
            viewModel.selectedItems.remove(itemRemoving)
        }

    }
}
