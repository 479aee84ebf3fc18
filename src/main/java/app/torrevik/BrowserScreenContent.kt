/*
 * Renders the browser screen body as a composable lambda object. Each call reads the current URL,
 * the detected resource and the visibility flag from the shared BrowserState. It passes them into
 * DragableFloatActionButton, together with the callbacks and paddings captured at construction.
 * The button's content slot holds a HeaderedImageContent built from the same state.
 */
package app.torrevik

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

/**
 * changedFlags and defaultFlags are bit fields from the caller; selected bits of each are shifted
 * and masked into the change mask passed on below.
 */
internal class BrowserScreenContent(
    private val browserState: BrowserState,
    private val onCanGoBack: (Boolean) -> Unit,
    private val onCanGoForward: (Boolean) -> Unit,
    private val onLoadingChanged: (Boolean) -> Unit,
    private val topPadding: Int,
    private val bottomPadding: Int,
    private val onProgressUpdate: (Int) -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Returns without emitting anything when the incoming change bits allow skipping and the
        // composer reports it may skip, so the previous output is reused.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        val webView = browserState.getWebView()
        // Null when no WebView has been attached to the state yet.
        val currentUrl = webView?.url
        val offsetProviderCompat = browserState.detectedResource
        val isVpnActive = browserState.isVisible.value
        // Wraps the header content in a composable lambda under a fixed key, so the same group is
        // reused across recompositions.
        val packContent =
            composableLambda(composer, 1734465167, true, HeaderedImageContent(browserState))

        DragableFloatActionButton(
            currentUrl = currentUrl,
            onCanGoBack = onCanGoBack,
            onCanGoForward = onCanGoForward,
            resources = offsetProviderCompat,
            onLoadingChanged = onLoadingChanged,
            isVpnActive = isVpnActive,
            topPadding = topPadding,
            bottomPadding = bottomPadding,
            onProgressUpdate = onProgressUpdate,
            content = packContent,
            composer = composer,
            // Fixed change bits combined with the forwarded parameter bits
            changed = 805310464 or
                    (changedFlags shr 3 and 112) or
                    (defaultFlags shl 9 and 3670016) or
                    (defaultFlags and 29360128) or
                    (defaultFlags and 234881024),
            defaultsInvalid = 0
        )
    }
}
