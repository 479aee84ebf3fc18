/*
 * Deletes every selected item through deleteFileItemHandler, clears the selection, reports false
 * to onDone and then shows a short toast with the deletion-success string.
 */
package app.filemanager.privatefile

import android.content.Context
import android.widget.Toast
import com.pririno.app.R
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

/*
* 删除所选（动作）
* */
class DeleteSelectedAction(
    private val viewModel: PrivateFileViewModel, private val onDone: (Boolean) -> Unit,
    private val context: Context
) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        viewModel.selectedItems.forEach {
            viewModel.deleteFileItemHandler(it)
        }
        // The selection is cleared only after the loop, because the loop above iterates this same
        // collection.
        viewModel.selectedItems.clear()
        onDone(false)
        Toast.makeText(
            context,
            context.getString(R.string.private_file_deletion_successful),
            Toast.LENGTH_SHORT
        ).show()
    }
}
