package com.pririno.app.downloadercompose.ui.app

import android.webkit.WebView
import app.torrevik.BrowserState

/**
 * Property forms of BrowserState's getters and setter, as the lifecycle observer reads them.
 */
internal var BrowserState.url: String
    get() = getUrl()
    set(value) = setUrl(value)

internal val BrowserState.webView: WebView?
    get() = getWebView()

internal val BrowserState.displayUrl: String
    get() = getDisplayUrl()
