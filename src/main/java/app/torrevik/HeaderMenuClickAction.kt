/*
 * Click handler that collapses the menu and then, in a coroutine, opens a new tab built from the
 * current page, sends the current view to about:blank and, 100 ms later, reports completion with
 * null.
 */
package app.torrevik

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import app.tabs.db.SiteInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HeaderMenuClickAction(
    private val scope: CoroutineScope,
    private val expanded: MutableState<Boolean>,
    private val tab: WebViewState,
    private val onOpenTab: (Context, SiteInfo, View?) -> Unit,
    private val context: Context,
    private val onNavigate: (String, String, Boolean) -> Unit,
    private val onDone: (String?) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        // The menu collapses synchronously, before the coroutine is launched, so it closes even
        // before the launched work runs.
        WebMenu.setMenuExpanded(expanded, false)
        scope.launch {
            // The page URL falls back to about:blank when there is no WebView or the WebView
            // reports no URL.
            val siteInfo = SiteInfo(
                tab.lastLoadTime,
                tab.displayUrl,
                tab.webView?.url ?: "about:blank",
                true
            )
            onOpenTab(context, siteInfo, tab.webView)
            onNavigate("about:blank", "about:blank", true)
            // The 100 ms pause separates the navigation request from the onDone call.
            delay(100)
            onDone(null)
        }
    }

}
