/*
 * A reload callback bound to one BrowserState that does nothing until a WebView exists.
 */
package app.torrevik

class ReloadAction(private val state: BrowserState) : () -> Unit {
    override fun invoke() {
        state.webView?.reload()
    }
}
