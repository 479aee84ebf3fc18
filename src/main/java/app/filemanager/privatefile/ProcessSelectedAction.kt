package app.filemanager.privatefile

import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

/*
* 处理所选项
* */
class ProcessSelectedAction(
    private val viewModel: PrivateFileViewModel, private val onDone: (Boolean) -> Unit
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        // Each item goes to moveToFolderHandler with 1; as after delete, the selection is then
        // cleared.
        viewModel.selectedItems.forEach {
            viewModel.moveToFolderHandler(
                it, 1
            )
        }
        viewModel.selectedItems.clear()

        onDone(false)
    }
}
