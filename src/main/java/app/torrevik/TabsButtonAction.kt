/*
 * Turns the current web page state into a selected SiteInfo tab, hands it with the WebView to
 * onTabOpen, waits 300 ms, then calls onDone.
 */
package app.torrevik

import android.content.Context
import android.view.View
import kotlinx.coroutines.delay
import app.tabs.db.SiteInfo

suspend fun TabsButtonAction(
    state: WebViewState,
    onTabOpen: (Context, SiteInfo, View?) -> Unit,
    context: Context,
    onDone: () -> Unit
) {
    val tab = SiteInfo(
        id = state.lastLoadTime,
        title = state.title,
        url = state.webView?.url ?: "about:blank",
        selected = true
    )
    onTabOpen(context, tab, state.webView)
    delay(300)
    onDone()
}
