/*
 * A callable object that appends the file item it receives to the view model's selected items.
 */
package app.filemanager.privatefile

import app.data.file.FileItem
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

class AddSelectedReference(private val viewModel: PrivateFileViewModel ): (FileItem)->Unit{
    override fun invoke(fileItem:FileItem){
        viewModel.selectedItems.add(fileItem)
    }

}
