/*
 * Suspending wrapper that passes an intercepted request and its detect state on to the detector's
 * shouldIntercept.
 */
package app.torrevik.detector

import android.webkit.WebResourceRequest

suspend fun shouldInterceptCoroutine(
    detector: WebResourceDetector,
    view: DetectState,
    request: WebResourceRequest
) {
    detector.shouldIntercept(view, request)
}
