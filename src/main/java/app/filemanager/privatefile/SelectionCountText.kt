/*
 * Shows the title text. In selection mode it is the number of selected items followed by the
 * selected string; otherwise it is the private file string.
 */
package app.filemanager.privatefile

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pririno.app.R
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

/*
* 选择项文本
* */
class SelectionCountText(
    private val selectionMode: Boolean,
    private val viewModel: PrivateFileViewModel
) {
    @Composable
    operator fun invoke() {
        if (selectionMode) {
            // For example, three selected items give the number 3, then a space, then the text of
            // the selected resource.
            var selectionText =
                "${viewModel.selectedItems.size} ${stringResource(R.string.selected)}"
            Text(text = selectionText)
        } else {
            var selectionText = stringResource(R.string.private_file)

            Text(text = selectionText)
        }
    }
}
