/*
 * Handles a value returned from the WebView; when it parses to a number below 2, it sets
 * document.__vc_inited__ to 2 and then runs the detector's detection script.
 */
package app.torrevik.detector

import android.webkit.ValueCallback
import android.webkit.WebView
import app.logging.AppLogger

class DetectJsCallback(
    private val webView: WebView,
    private val detector: WebResourceDetector,
) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        // Inject the detection script only while the page's init flag is below 2
        if (value == null || value == "null" || value.toInt() >= 2) return
        try {
            webView.evaluateJavascript(
                """(function() {document.__vc_inited__ = 2})()""",
                null
            )
            // If detectJs is null, the thrown exception is only logged after the flag is set.
            webView.evaluateJavascript(detector.detectJs!!, null)
        } catch (e: Exception) {
            AppLogger.channel.warn(e, "evaluateJavascript detectJs get ex:")
        }
    }
}
