/*
 * When invoked for a bookmark, this function object calls onDismiss(false), hides the keyboard,
 * then navigates to the bookmark's url, in the same order as DismissAction3.
 */
package app.torrevik

import android.content.Context
import app.bookmark.BookmarkItem

class ShareDismissAction(private val onDismiss: (Boolean) -> Unit,
                         private val ctx: Context,
                         private val onNavigate: (String) -> Unit,
                         private val item: BookmarkItem)  : () -> Unit {
    override fun invoke() {
        onDismiss(false)
        ctx.hideKeyboard()
        onNavigate(item.url)
    }
}
