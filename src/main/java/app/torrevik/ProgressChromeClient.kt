/*
 * Relays WebView progress callbacks into page-detection state and the browser's load bar. At 100
 * the page is finished. From 50 up, the injected sniffer script is probed, and detection restarts
 * whenever the view's URL differs from the tracked one. The bar is then updated unless the browser
 * is idle.
 */
package app.torrevik

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.torrevik.detector.DetectState
import app.torrevik.detector.MediaSniffer

/**
 * WebChromeClient that forwards page progress to [DetectState] and updates the
 * loading progress, favicon and title of [BrowserState].
 * Page detection is probed once progress reaches 50%.
 */
class ProgressChromeClient(private val state: BrowserState, private val detectState: DetectState) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        with(detectState) {
            if (newProgress == 100) {
                onPageFinished(view)
            } else {
                if (newProgress >= 50) {
                    MediaSniffer.probeInjectedScript(view, detector)
                }
                // A URL change mid-load closes any page already started before a new one starts,
                // so start and finish calls stay paired.
                if (view?.url != currentUrl) {
                    if (pageStarted) {
                        onPageFinished(view)
                    }
                    onPageStarted(view)
                }
            }
        }
        // This is skipped while idle, so a late progress call does not revive the bar after the
        // load ended or failed. Otherwise progress 70 becomes 0.7.
        if (state.loadState !is UiState.IdleState) {
            state.loadState = UiState.LoadingState(newProgress / 100f)
        }
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        state.onFaviconChanged(icon)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        if (title != null) {
            state.onUrlUpdate(title)
        }
    }
}
