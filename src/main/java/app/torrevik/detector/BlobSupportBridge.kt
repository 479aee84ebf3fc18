/*
 * Lets page scripts ask about blob support; the answer is always true.
 */
package app.torrevik.detector

import android.webkit.JavascriptInterface

class BlobSupportBridge {
    @JavascriptInterface
    fun supportBlob(): Boolean {
        return true
    }
}
