/*
 * Deletes every selected item through the view model, empties the selection, reports false to
 * onDone and shows a short toast, all as one no-argument callback.
 */
package app.filemanager.ui

import android.content.Context
import android.widget.Toast
import com.pririno.app.R as DownloadR
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel

internal class DeleteSelectedAction(
    private val viewModel: FileManagerViewModel,
    private val onDone: (Boolean) -> Unit,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        viewModel.selectedItems.forEach { item ->
            viewModel.deleteItem(item)
        }

        // Cleared only after the loop, so the forEach walks the whole selection.
        viewModel.selectedItems.clear()
        onDone(false)

        Toast.makeText(
            context,
            context.getString(DownloadR.string.file_deleted),
            Toast.LENGTH_SHORT
        ).show()
    }
}
