/*
 * Leaves selection mode by reporting false to onFinished, then empties the view model's list of
 * selected items.
 */
package app.filemanager.privatefile

import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

/*
* 清除选择动作
* */
class ClearSelectionAction(
    private val onFinished: (Boolean) -> Unit,
    private val viewModel: PrivateFileViewModel
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {

        onFinished(false)
        viewModel.selectedItems.clear()
    }
}
