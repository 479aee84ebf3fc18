/*
 * Builds a replacement bookmark from the current title and URL text, keeping the original id and
 * icon, and passes it to updateBookmark. It then hides the dialog and shows a short confirmation
 * toast. No validation is done, so empty or malformed text is saved as typed.
 */
package app.bookmark.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.bookmark.BookmarkItem

internal class SaveBookmarkAction(
    private val updateBookmark: (BookmarkItem) -> Unit,
    private val bookmark: BookmarkItem,
    private val titleState: MutableState<TextFieldValue>,
    private val urlState: MutableState<TextFieldValue>,
    private val setShow: (Boolean) -> Unit,
    private val context: Context,
) : () -> Unit {

    override fun invoke() {
        val newTitle = titleState.value.text
        val newUrl = urlState.value.text
        updateBookmark(
            BookmarkItem(
                bookmarkItemId = bookmark.bookmarkItemId,
                title = newTitle,
                url = newUrl,
                icon = bookmark.icon
            )
        )
        // Hiding comes after the update, so the dialog closes only once the new item has been
        // handed over.
        setShow(false)
        Toast.makeText(
            context,
            context.getString(R.string.bookmark_updated),
            Toast.LENGTH_SHORT
        ).show()
    }
}
