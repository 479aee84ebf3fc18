package com.pririno.app.torrevik

/** The browser's per-tab state (app.torrevik.WebViewState) as the route and tab helpers import it. */
typealias WebViewState = app.torrevik.WebViewState
