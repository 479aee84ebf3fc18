/*
 * Hosts the browser's WebView inside Compose. The AndroidView frame comes from WebViewFactory, and
 * on each update the code either builds a WebView with createWebView, registers it with the state
 * and loads state.url, or moves the existing state.webView into this frame. BrowserState owns the
 * WebView, so it outlives recomposition and can move between frames. Back presses go to
 * state.goBackAction while a real page is shown, and long presses write longClickProps, which
 * drives LongClickDialog.
 */
package app.torrevik

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.remoteconfig.LocalRemoteConfig
import app.remoteconfig.RemoteConfigSnapshot
import app.torrevik.detector.DetectedResource
import app.tabs.db.SiteInfo
import java.util.regex.Pattern
import logging.AppLogger

@SuppressLint("SetJavaScriptEnabled")
@Composable
fun TorreVik(
    modifier: Modifier = Modifier,
    showInlineWeb: Boolean,
    isPlaceholder: Boolean,
    state: BrowserState,
    addTabView: (String, String, Boolean) -> Unit,
    setShowResolution: (Boolean) -> Unit,
    setDetectedResource: (DetectedResource) -> Unit,
    setResourceSource: (Int) -> Unit,
    updateWebUrl: (Context, SiteInfo, View?) -> Unit,
    addHistory: (String) -> Unit,
    tabIndex: Int,
    logEventWithVpnStatus: (String, android.os.Bundle?) -> Unit
) {
    val context = LocalContext.current
    val remoteConfig = LocalRemoteConfig.current
    // Remembered state written by the WebView's long-press listener; each write recomposes and
    // hands LongClickDialog the new clicked link.
    var longClickProps by remember { mutableStateOf<LongClickProps?>(null) }

    // Handle back press when webview can go back
    val canGoBack = state.webView?.url != null && state.webView?.url != "about:blank"
    // canGoBack is false when there is no WebView, it has no URL, or it shows about:blank; the
    // back press is then left to other handlers.
    BackHandler(enabled = canGoBack) {
        AppLogger.tag("TorreVik")
        AppLogger.info("BackHandler url ${state.webView?.url}")
        state.goBackAction()
    }

    // Long click dialog
    LongClickDialog(state, updateWebUrl, longClickProps?.toClickedLink(), addTabView, setShowResolution, setDetectedResource, setResourceSource, tabIndex)

    // No host frame is composed while the inline web or placeholder view is shown; the WebView
    // stays held in state until the frame returns.
    if (!showInlineWeb && !isPlaceholder) {
        AndroidView(
            factory = WebViewFactory,
            modifier = modifier,
            update = { parentView ->
                val parent = parentView as FrameLayout
                try {


                    // First attach: the frame is cleared, a new WebView is registered with the
                    // state before loading, and it is added at full size.
                    if (state.webView == null) {
                        parent.removeAllViews()
                        // The lambda captures the remembered setter, so long presses in this
                        // WebView update this composable's state.
                        val webView = createWebView(context, state, remoteConfig, { longClickProps = it }, addHistory, logEventWithVpnStatus)
                        state.onWebViewCreated(webView)
                        webView.loadUrl(state.url)
                        parent.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    } else {
                        // Handle existing WebView

                        val newWebview =
                            if (
                                Build.VERSION.SDK_INT >= 23 && parent.childCount >= 1
                            ) parent.getChildAt(0) != state.webView else true
                        // newWebview is false only on API 23+ when the frame's first child is
                        // already state.webView. For example, after a tab switch to a different
                        // WebView object it is true, and the view is re-parented. Below API 23 it
                        // is always true, so the re-attach runs on every update.
                        if
                                (newWebview) {
                            // Clear existing views
                            parent.removeAllViews()
                            // Remove WebView from previous parent
                            if (state.webView?.parent != null) {
                                // A view that still has a parent cannot be added elsewhere
                                // (addView throws), so the WebView is detached from its old
                                // container first.
                                val p = state.webView?.parent
                                if (p is ViewGroup) {
                                    p.removeView(state.webView)
                                }
                            }
                            // The listener is reinstalled so it uses the current displayUrl and
                            // this composition's state setter.
                            state.webView?.setOnLongClickListener(WebViewLongClickListener({ longClickProps = it }, state.displayUrl))
                            // Add WebView to parent
                            parent.addView(state.webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                        }
                    }
                } catch (e: Exception) {
                    // Any failure during attach is logged and swallowed, which leaves the frame in
                    // whatever state it reached.
                    AppLogger.tag("TorreVik")
                    AppLogger.error(e)
                }
            }
        )
    }
}

/**
 * Builds a WebView with JavaScript, DOM storage, zoom and a wide viewport enabled, a trimmed user
 * agent, a long-press listener, and clients that share state and its detectState.
 */
@SuppressLint("SetJavaScriptEnabled")
fun createWebView(
    context: Context,
    state: BrowserState,
    remoteConfig: RemoteConfigSnapshot,
    setLongClickProps: (LongClickProps) -> Unit,
    addHistory: (String) -> Unit,
    logEventWithVpnStatus: (String, android.os.Bundle?) -> Unit
): WebView {
    val buildPattern: Pattern = Pattern.compile(" Build/.*; wv")
    return WebView(context).apply {
        val defaultUserAgent = WebSettings.getDefaultUserAgent(context)
        val userAgent: String = try {
            // Removes the first match of " Build/.*; wv"; because .* is greedy, it removes up to
            // the last "; wv". For example, "…; Pixel Build/X; wv) AppleWebKit" becomes "…; Pixel)
            // AppleWebKit". If matching throws, the default agent is kept unchanged.
            buildPattern.matcher(defaultUserAgent).replaceFirst("")
        } catch (e: Exception) {
            defaultUserAgent
        }
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            databaseEnabled = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            cacheMode = WebSettings.LOAD_DEFAULT
            loadsImagesAutomatically = false
            userAgentString = userAgent
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            defaultTextEncodingName = "utf-8"
        }

        // Hardware layer on API 23 and above, no layer below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) setLayerType(View.LAYER_TYPE_HARDWARE, null) else setLayerType(
            View.LAYER_TYPE_NONE, null)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setOnLongClickListener(WebViewLongClickListener(setLongClickProps, state.displayUrl))

        // Both clients receive the same state and detectState, so page loading and progress
        // callbacks report into one shared place.
        webViewClient = TorreVikClient(context, state, remoteConfig, state.detectState, addHistory, logEventWithVpnStatus)
        webChromeClient = ProgressChromeClient(state, state.detectState)
    }
}
