/*
 * Builds the action buttons of the private file top bar and chooses them from two constructor
 * flags. In selection mode it shows three buttons: select-all, one that passes each selected item
 * to moveToFolderHandler, and delete. Each is an action object bound to the view model, and the
 * last two are disabled while viewModel.selectedItems is empty. Outside selection mode it shows
 * either a text button that starts the password check, enabled by selectionState, or a check icon
 * that reports true to onSelectAllChange. The parameter named selectedItems holds the paged list,
 * not the current selection.
 */
package app.filemanager.privatefile

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.IconButton
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.data.file.FileItem
import app.filemanager.privatefile.FileManagerComposables.deleteIconLambda
import app.filemanager.privatefile.FileManagerComposables.checkIconLambda
import app.filemanager.privatefile.FileManagerComposables.selectAllIconLambda
import app.filemanager.privatefile.FileManagerComposables.textButtonLabelLambda
import app.filemanager.privatefile.FileManagerComposables.clearIconLambda
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel
import kotlinx.coroutines.CoroutineScope

/*
* 私有文件顶部栏2
* */

class PrivateFileTopBar2(
    private val selectionMode: Boolean,
    private val viewModel: PrivateFileViewModel,
    private val showActions: Boolean,
    private val selectionState: MutableState<Boolean>,
    private val onSelectAllChange: (Boolean) -> Unit,
    private val selectedItems: LazyPagingItems<FileItem>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val pathItem: TextFieldValue,
    private val onBack: (Boolean) -> Unit,
    private val errorMessage: MutableState<String>,
    private val onFailure: (TextFieldValue) -> Unit
) {
    @Composable
    operator fun invoke(
        rowScope: RowScope
    ) {
        // selectionMode is a fixed val, so changing modes takes a new instance built with the
        // other flag.
        if (selectionMode) {
            // 全选按钮
            IconButton(
                onClick = SelectAllAction(
                    viewModel,
                    selectedItems
                ), content = selectAllIconLambda
            )

            // 处理所选
            IconButton(
                onClick = ProcessSelectedAction(
                    viewModel,
                    onSelectAllChange
                ), enabled = viewModel.selectedItems.isNotEmpty(), content = clearIconLambda
            )

            // 删除所选按钮
            IconButton(
                onClick = DeleteSelectedAction(
                    viewModel,
                    onSelectAllChange,
                    context
                ), enabled = viewModel.selectedItems.isNotEmpty(),
                content = deleteIconLambda
            )
        } else {
            // showActions chooses between the password-check button and the check icon.
            if (showActions) {
                // A click runs LaunchLoginVerify, which checks the text of pathItem on the IO
                // dispatcher. On success onBack receives false; on failure errorMessage is set and
                // onFailure gets an empty value.
                TextButton(
                    onClick = LaunchLoginVerify(
                        scope,
                        viewModel,
                        pathItem,
                        onBack,
                        errorMessage,
                        context,
                        onFailure
                    ),
                    modifier = Modifier.padding(end = 10.dp), enabled = selectionState.value,
                    content = textButtonLabelLambda
                )
            } else {
                // EnableCallbackAction reports true to onSelectAllChange, the same callback that
                // the move and delete actions call with false once they finish.
                IconButton(
                    onClick = EnableCallbackAction(onSelectAllChange),
                    content = checkIconLambda
                )
            }
        }
    }
}
