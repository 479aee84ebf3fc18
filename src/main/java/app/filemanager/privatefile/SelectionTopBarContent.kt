/*
 * Picks the leading button of the top bar. In selection mode a close icon runs
 * ClearSelectionAction, which reports false to onSelectionChange and empties the selection.
 * Otherwise a back icon calls onClear through UnitCallbackWrapper.
 */
package app.filemanager.privatefile

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import app.filemanager.privatefile.FileManagerComposables.closeIconLambda
import app.filemanager.privatefile.FileManagerComposables.backIconLambda
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

/*
* 选择顶部栏内容
* */
class SelectionTopBarContent(
    private val selectionMode: Boolean,
    private val onClear: () -> Unit,
    private val onSelectionChange: (Boolean) -> Unit,
    private val viewModel: PrivateFileViewModel
) {
    @Composable
    operator fun invoke() {
        // 切换显示按钮
        if (selectionMode) {
            // 取消选择按钮
            IconButton(
                onClick = ClearSelectionAction(
                    onSelectionChange,
                    viewModel
                ),
                content = closeIconLambda
            )
        } else {
            // The wrapper only forwards the call, so each click on back calls onClear exactly
            // once.
            IconButton(onClick = UnitCallbackWrapper(onClear), content = backIconLambda)
        }
    }
}
