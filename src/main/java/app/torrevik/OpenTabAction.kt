/*
 * Callable that closes the menu, then hands the long-pressed source to the app's share helper as
 * text.
 */
package app.torrevik

import android.content.Context
import app.share.ShareHelper

class OpenTabAction(
    private val onDismiss: (Boolean) -> Unit,
    private val context: Context,
    private val tab: LongClickProps?
) : () -> Unit {
    override fun invoke() {
        onDismiss(false)
        val currentSrc = checkNotNull(tab?.src)
        ShareHelper.shareTextStatic(context, currentSrc, "TabWebview")
    }
}
