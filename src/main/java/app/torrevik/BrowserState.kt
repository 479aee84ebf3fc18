/*
 * Holds one tab's browser state as Compose snapshot state, read through getters and changed
 * through callback lambdas that screens invoke. Navigation goes through onUrlChanged, which resets
 * progress and favicon, updates the display URL and loading flag, and then either stores the URL
 * or loads it in the attached WebView. onWebViewCreated attaches that WebView and registers
 * JavaScript bridges tied to vpnBridge. Back, forward and reset act on the same WebView, and the
 * closing block re-exposes these values under other names.
 */
package app.torrevik

import android.graphics.Bitmap
import android.os.Handler
import android.webkit.WebView
import app.torrevik.detector.BlobSupportBridge
import app.torrevik.detector.DetectJsBridge
import app.torrevik.detector.DetectState
import app.torrevik.detector.DetectedResource
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.flow.StateFlow

class WebViewState(
    initUrl: String,
    vpnStatus: StateFlow<Int>
) {
    var lastLoadTime: Long = 0L

    private val url = mutableStateOf(initUrl)
    /**
     * Example: onUrlChanged("about:blank") sets loadingFlag to false and displayUrl to "", and
     * still ends by setting LoadingState(0.1f).
     */
    val onUrlChanged: (String) -> Unit = { newUrl ->
        onProgressChanged(null)
        loadingFlagSetter(newUrl != "about:blank")
        onUrlUpdate(newUrl)
        onFaviconChanged(null)

        if (getWebView() == null) {
            // With no WebView attached, the URL is only kept in url state and nothing is loaded
            // here.
            setUrl(newUrl)
        } else {
            val wv = getWebView()
            if (wv != null) {
                wv.loadUrl(newUrl)
            }
        }
        setLoadState(
            UiState.LoadingState(
                0.1f
            )
        )
    }
    private val refreshCount = mutableStateOf(0)
    /**
     * Each call raises the count by one; loadCount exposes the value.
     */
    val refreshAction: () -> Unit = {
        refreshCount.value = getRefreshCount() + 1
    }

    private val displayUrl = mutableStateOf("")

    fun getUrl(): String {
        return url.value
    }

    fun setUrl(value: String) {
        url.value = value
    }

    val vpnBridge = DetectState(vpnStatus)

    fun getVpnState(): DetectedResource? {
        // Null while no resource has been detected, otherwise the most recently added one.
        return vpnBridge.resources.lastOrNull()
    }

    private val progress = mutableStateOf<Int?>(null)
    fun getProgress(): Int? = progress.value

    private val favicon = mutableStateOf<Bitmap?>(null)
    fun getFavicon(): Bitmap? = favicon.value
    private val loadState = mutableStateOf<UiState>(UiState.IdleState)
    private val webView = mutableStateOf<WebView?>(null)


    fun getLoadState(): UiState {
        return loadState.value
    }

    fun getDisplayUrl(): String {
        return displayUrl.value
    }

    fun getRefreshCount(): Int {
        return refreshCount.value
    }

    fun getWebView(): WebView? {
        return webView.value
    }

    fun setLoadState(value: UiState) {
        loadState.value = value
    }

    fun setDisplayUrl(value: String) {
        displayUrl.value = value
    }


    /**
     * about:blank is shown as an empty string.
     */
    val onUrlUpdate: (String) -> Unit = { newUrl ->
        setDisplayUrl(
            if (newUrl == "about:blank") "" else newUrl
        )

    }
    val onFaviconChanged: (Bitmap?) -> Unit = { newIcon ->
        favicon.value = newIcon
    }
    /**
     * Passing null clears the stored view and registers no bridges.
     */
    val onWebViewCreated: (WebView?) -> Unit = { view ->
        webView.value = view
        if (view != null) {
            // Each object is exposed to page JavaScript under the given name; DetectJsBridge is
            // given vpnBridge, the same state that getVpnState reads.
            view.addJavascriptInterface(DetectJsBridge(vpnBridge), "ReactNativeWebView")
            view.addJavascriptInterface(BlobSupportBridge(), "ReactFreeFilesVideoFetch")
        }
    }
    private val pendingFlag = mutableStateOf(false)
    val pendingFlagSetter: (Boolean) -> Unit = { value ->
        pendingFlag.value = value
    }
    val loadingFlag = mutableStateOf(false)
    val loadingFlagSetter: (Boolean) -> Unit = { value ->
        loadingFlag.value = value
    }
    fun isLoading(): Boolean = loadingFlag.value
    val onProgressChanged: (Int?) -> Unit = { value ->
        progress.value = value
    }
    val goBackAction: () -> Unit = {
        val webView = getWebView()
        if (webView != null && webView.canGoBack()) {
            onProgressChanged(null)
            onFaviconChanged(null)
            getWebView()?.goBack()
        } else {
            // With no history to go back to, back resets the tab to a blank page instead.
            resetAction()
        }
    }
    val goForwardAction: () -> Unit = {
        val webView = getWebView()
        if (webView != null && webView.canGoForward()) {
            getWebView()?.goForward()
        }
    }
    /**
     * Runs later through the Handler in resetAction, so its onUrlChanged("about:blank") replaces
     * the IdleState set there with LoadingState(0.1f).
     */
    val clearHistoryRunnable = Runnable {
        val webView = getWebView()
        if (webView != null) webView.clearHistory()
        val wv = getWebView()
        if (wv != null) wv.stopLoading()
        onUrlChanged("about:blank")
    }
    /**
     * Handler() binds to the calling thread's looper, so this must be called on a thread that has
     * one, such as the main thread.
     */
    val resetAction: () -> Unit = {
        Handler().post(clearHistoryRunnable)
        setLoadState(UiState.IdleState)
        onProgressChanged(null)
    }
    val isVisible = mutableStateOf(false)

    // The names the screens read this state under.
    val id: Long get() = lastLoadTime
    val title: String? get() = getWebView()?.title
    val errorCode: Int? get() = getProgress()
    val error: Int? get() = getProgress()
    val navigator: (String) -> Unit get() = onUrlChanged
    val pageState: (Boolean) -> Unit get() = pendingFlagSetter
    fun loadUrl(newUrl: String) = onUrlChanged(newUrl)
    fun pendingFlag(value: Boolean) = pendingFlagSetter(value)
    val detectedResource: DetectedResource? get() = getVpnState()
    val detectState: DetectState get() = vpnBridge
    val loadCount: Int get() = getRefreshCount()
    val loadingState: UiState get() = getLoadState()
    val visible get() = isVisible
    fun loadingFlag(value: Boolean) = loadingFlagSetter(value)
}

/** The browser's per-tab state, also named BrowserState. */
typealias BrowserState = WebViewState

