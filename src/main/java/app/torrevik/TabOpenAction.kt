/*
 * Reports false to onResult at once, then launches LongClickCoroutine in the given scope with the
 * browser state, web view callback, context, message callback and long-click props. Because the
 * launch is asynchronous, invoke returns before that work finishes, and the work stops if the
 * scope is cancelled.
 */
package app.torrevik

import android.content.Context
import android.view.View
import app.tabs.db.SiteInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabOpenAction(
    private val onResult: (Boolean) -> Unit,
    private val scope: CoroutineScope,
    private val state: BrowserState,
    private val onWebViewCreate: (Context, SiteInfo, View?) -> Unit,
    private val context: Context,
    private val onShowMessage: (uri: String, title: String, shouldAdd: Boolean) -> Unit,
    private val tab: LongClickProps?,
) : () -> Unit {
    override fun invoke() {
        onResult(false)
        scope.launch {
            LongClickCoroutine(state, onWebViewCreate, context, onShowMessage, tab)
        }
    }
}
