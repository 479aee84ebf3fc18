package app.torrevik.detector

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse

/**
 * Interface for detecting and processing web resources.
 */
interface WebResourceDetector {
    /**
     * Returns a predicate over resource URLs.
     */
    val filter: (String) -> Boolean

    /**
     * Normalizes the resource URL before processing.
     */
    fun normalizeUrl(url: String): String

    /**
     * Loads resources for a given detect state.
     */
    fun loadResources(detectState: DetectState)

    /**
     * Handles a web resource request passed on from shouldInterceptRequest.
     */
    fun shouldIntercept(detectState: DetectState, request: WebResourceRequest)

    fun reportResult(detectState: DetectState, payload: String?)

    /**
     * Returns a response for a web resource request, or null.
     */
    fun interceptResponse(detectState: DetectState, request: WebResourceRequest): WebResourceResponse?

    /**
     * JavaScript code for detecting resources on the page.
     */
    val detectJs: String?

    /**
     * Utility object for URI manipulations.
     */
    object UriUtils {
        /**
         * Removes query parameters from a URI.
         */
        fun stripQuery(uri: String): String {
            var result = uri

            // Remove everything after '?' (query)
            if (result.contains('?')) {
                // Everything after the first '?' is dropped, fragment included: "a/b?x=1#f" gives
                // "a/b", but "a/b#f" is kept unchanged.
                result = result.substring(0, result.indexOf('?'))
            }

            return result
        }
    }
}
