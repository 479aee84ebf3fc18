/*
 * Runs the delete callback, reports false through onResult, then shows a short confirmation toast.
 */
package app.bookmark.ui

import android.content.Context
import android.widget.Toast
import com.pririno.app.R

class DeleteBookmarkAction(
    private val onDelete: (Context) -> Unit,
    private val context: Context,
    private val onResult: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDelete(context)
        // The top bar passes onSelectionToggle here, so false leaves selection mode.
        onResult(false)
        Toast.makeText(
            context,
            context.getString(R.string.bookmark_toast_delete),
            Toast.LENGTH_SHORT,
        ).show()
    }
}
