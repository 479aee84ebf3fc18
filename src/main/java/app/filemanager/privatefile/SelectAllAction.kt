package app.filemanager.privatefile

import androidx.paging.compose.LazyPagingItems
import app.data.file.FileItem
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

/*
* 全选操作
* */
class SelectAllAction(
    private val viewModel: PrivateFileViewModel,
    private val selectedItems: LazyPagingItems<FileItem>
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        // Acts as a toggle: while fewer items are selected than itemCount reports, missing ones are
        // added; otherwise everything is deselected.
        if (viewModel.selectedItems.size < selectedItems.itemCount) {
            var i = 0
            repeat(selectedItems.itemCount) {
                var item = selectedItems[i]
                // Null entries are skipped, and matching on fileItemId keeps repeated taps from
                // adding duplicates.
                if (item != null && viewModel.selectedItems.none { it.fileItemId == item.fileItemId }) {
                    viewModel.selectedItems.add(item)
                }
                i++
            }
        } else {
            viewModel.selectedItems.clear() // 全部取消选择
        }
    }
}
