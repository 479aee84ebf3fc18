/*
 * Wraps a LongClickMediaLoader call as a function object. Each invoke launches a coroutine in
 * scope and returns without waiting for it to finish, so calls made in quick succession can
 * overlap.
 */
package app.torrevik

import app.remoteconfig.RemoteConfigSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TabsLoader(
    private val scope: CoroutineScope,
    private val state: ClickedLink,
    private val webView: RemoteConfigSnapshot,
    private val tabIndex: Int,
    private val onItemSelected: (ResourceInfo) -> Unit,
    private val onIndexChanged: (Int) -> Unit,
    private val onFirstLoad: (Boolean) -> Unit,
    private val onVisibilityChanged: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // A new loader is built on every launch from the same constructor arguments and is run
            // at once.
            LongClickMediaLoader(
                state = state,
                webView = webView,
                tabIndex = tabIndex,
                onItemSelected = onItemSelected,
                onIndexChanged = onIndexChanged,
                onFirstLoad = onFirstLoad,
                onVisibilityChanged = onVisibilityChanged
            )()
        }
    }
}
