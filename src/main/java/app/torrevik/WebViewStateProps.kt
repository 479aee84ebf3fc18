package app.torrevik

import android.graphics.Bitmap
import android.webkit.WebView
import app.tabs.db.SiteInfo

// Property forms of WebViewState's getters and setters, as its callers read and write them.

var WebViewState.url: String
    get() = getUrl()
    set(value) = setUrl(value)

var WebViewState.displayUrl: String
    get() = getDisplayUrl()
    set(value) = setDisplayUrl(value)

val WebViewState.webView: WebView? get() = getWebView()

val WebViewState.favicon: Bitmap? get() = getFavicon()

val WebViewState.progress: Int? get() = getProgress()

var WebViewState.loadState: UiState
    get() = getLoadState()
    set(value) = setLoadState(value)

val WebViewState.isLoading: Boolean get() = isLoading()

/** This tab as its stored row: id, title, the page's address, selected. */
val WebViewState.current: SiteInfo
    get() = SiteInfo(id = lastLoadTime, title = getDisplayUrl(), url = getWebView()?.url ?: getUrl(), selected = true)
