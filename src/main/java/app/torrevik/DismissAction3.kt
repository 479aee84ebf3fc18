/*
 * When invoked for a history entry, this function object calls onDismiss(false), hides the
 * keyboard, then navigates to the entry's url.
 */
package app.torrevik

import android.content.Context
import app.history.HistoryWebsiteItem

class DismissAction3(
    private val onDismiss: (Boolean) -> Unit,
    private val ctx: Context,
    private val onNavigate: (String) -> Unit,
    private val item: HistoryWebsiteItem
) : () -> Unit {
    override fun invoke() {
        this.onDismiss(false)
        ctx.hideKeyboard()
        this.onNavigate(this.item.url)
    }
}
