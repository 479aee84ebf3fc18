/*
 * Passes each message posted by page scripts to the current detector on the state's coroutine
 * scope. Nothing happens while no detector is set.
 */
package app.torrevik.detector

import android.webkit.JavascriptInterface
import kotlinx.coroutines.launch

class DetectJsBridge(private val detectState: DetectState) {
    @JavascriptInterface
    fun postMessage(data: String) {
        detectState.scope.launch {
            detectState.detector?.reportResult(detectState, data)
        }
    }

}
