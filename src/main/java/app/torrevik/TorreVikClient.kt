/*
 * Drives a browser tab's WebView navigation. Page start and finish are mirrored into BrowserState
 * and DetectState. Each non-blank start records a scheme-plus-host history entry and logs a visit
 * event, and load errors return the UI to idle. Resource requests go to the detector first, which
 * may supply a response. Non-http links are handed to other apps, and a crashed renderer detaches
 * and destroys the tab's view.
 */
package app.torrevik

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import app.download.truncateTail
import app.remoteconfig.RemoteConfigSnapshot
import app.torrevik.detector.DetectState
import java.net.URI
import timber.log.Timber

class TorreVikClient(
    private val context: Context,
    private val state: BrowserState,
    private val remoteConfig: RemoteConfigSnapshot,
    private val detectState: DetectState,
    private val addHistory: (url: String) -> Unit,
    private val logEventWithVpnStatus: (String, Bundle) -> Unit
) : WebViewClient() {

    /**
     * Once the page is fully loaded, automatic image loading is turned back on if it was disabled.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        Timber.tag("TorreVik")
        Timber.d("onPageFinished id[${state.lastLoadTime}] finishedUrl[$url]")
        detectState.onPageFinished(view)
        state.loadingFlag.value = false
        // The idle state, the refresh and the image re-enable wait until progress reads 100, so a
        // finish call during an unfinished load does not end the bar.
        if (view?.progress == 100) {
            state.loadState = UiState.IdleState
            state.refreshAction()
            // about:blank is excluded, so a blank reset page does not switch image loading back
            // on.
            if (url != "about:blank" && !view.settings.loadsImagesAutomatically) {
                view.settings.loadsImagesAutomatically = true
            }
        }
    }

    @Suppress("DEPRECATION")
    override fun onPageStarted(view: WebView?, url: String?, loadedIcon: Bitmap?) {
        Timber.tag("TorreVik")
        Timber.d("onPageStarted start id[${state.lastLoadTime}] url[$url]")
        detectState.onPageStarted(view)
        // With a null URL only the detection restart and the logs happen: no URL, history or visit
        // event is recorded.
        if (url != null) {
            state.setUrl(url)
            if (url != "about:blank") {
                state.loadState = UiState.LoadingState(0.1f)
                val baseUrl = try {
                    URI(url).let { uri ->
                        "${uri.scheme}://${uri.host}"
                    }
                } catch (e: Exception) {
                    null;
                }
                if (baseUrl != null) {
                    addHistory(baseUrl)
                }
                Timber.tag("TorreVik")
                Timber.d("report visit detail ${remoteConfig.isReportDetail}")
                // The visited URL, shortened by truncateTail, is only included when isReportDetail
                // is set.
                if (remoteConfig.isReportDetail) {
                    logEventWithVpnStatus(
                        "visit",
                        bundleOf(
                            "item_value" to System.currentTimeMillis(),
                            "item_name" to url.truncateTail()
                        )
                    )
                } else {
                    logEventWithVpnStatus(
                        "visit", bundleOf(
                            "item_value" to System.currentTimeMillis()
                        )
                    )
                }
            }
        }
        Timber.tag("TorreVik")
        Timber.d("onPageStarted end id[${state.lastLoadTime}] url[$url] ")
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // From API 23 the request-based overload below handles errors with its main-frame check,
        // so this older callback acts only on earlier versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ignore - use onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?)
        } else {
            state.loadState = UiState.IdleState
            state.onProgressChanged(errorCode)
        }
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        Timber.tag("TorreVik")
        Timber.d("onRenderProcessGone url[${view?.url}]")
        // Only the renderer of this tab's own view is handled here. Any other view falls back to
        // the default, which returns false.
        if (view == state.webView) {
            if (state.webView?.parent != null) {
                val parent = state.webView?.parent
                val vp = if (parent is ViewGroup) {
                    parent
                } else {
                    null
                }
                // The dead view leaves its parent, and the reset sends the tab to a blank page.
                vp?.removeView(state.webView)
                state.resetAction()
            }
            // A web view whose renderer is gone cannot be used again: it is destroyed, and the
            // screen creates a new one for this tab the next time it shows the tab.
            state.webView?.destroy()
            state.onWebViewCreated(null)
            // Returning true reports that the loss was handled, so the app process is not
            // terminated.
            return true
        }
        return super.onRenderProcessGone(view, detail)
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // The detector may answer a request with its own response. When it returns null, when
        // there is no detector, or when the request is null, the WebView's default loading
        // applies.
        return detectState.detector?.interceptResponse(
            detectState,
            request ?: return super.shouldInterceptRequest(view, null as WebResourceRequest?)
        ) ?: super.shouldInterceptRequest(view, request)
    }

    // for external app
    @Suppress("DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        Timber.tag("TorreVik")
        Timber.d("shouldOverrideUrlLoading [$url]")

        // The http prefix already covers https. Links such as mailto: go to an ACTION_VIEW intent
        // and return true, so the WebView does not load them, even if starting the activity fails.
        // Web links set the bar to 0.1 and load in place.
        return if (!url.startsWith("http") && !url.startsWith("https")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, request?.url)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        } else {
            state.loadState = UiState.LoadingState(0.1f)
            false
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Subresource failures leave the page state alone; only a main-frame error ends the load
        // and reports the error code.
        if (request?.isForMainFrame == true) {
            state.loadState = UiState.IdleState
            state.onProgressChanged(error?.errorCode)
        }
    }
}
