package app.torrevik.detector

import android.webkit.WebResourceRequest

/**
 * MIME resolver built from a list of MIME rules.
 * Returns the MIME string on the first match; null if none match.
 */
class MimeResolver(val mimeRules: List<MediaSniffer.MimeRule>) : (WebResourceRequest) -> String? {
    /**
     * Rules are checked in order and the earliest match wins. An empty list always yields null.
     */
    override fun invoke(req: WebResourceRequest): String? = mimeRules.firstNotNullOfOrNull { it(req) }
}
