/*
 * Passes the current page to openTab as a selected SiteInfo keyed by its last load time, falling
 * back to about:blank when the WebView has no URL. It then hands the long-pressed src and title
 * (empty when null) to copyLink with true.
 */
package app.torrevik

import android.content.Context
import android.view.View
import app.tabs.db.SiteInfo

suspend fun LongClickCoroutine(
    state: BrowserState,
    openTab: (Context, SiteInfo, View?) -> Unit,
    context: Context,
    copyLink: (String, String, Boolean) -> Unit,
    longClickProps: LongClickProps?
) {
    openTab(
        context,
        SiteInfo(id = state.lastLoadTime, title = state.displayUrl, url = state.webView?.url ?: "about:blank", selected = true),
        state.webView
    )
    copyLink(
        longClickProps?.src!!,
        longClickProps.title ?: "",
        true
    )
}
