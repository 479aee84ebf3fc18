/*
 * Turns a long press on a WebView into a LongClickProps value and hands it to setLongClickProps.
 * Three hit types are handled: a plain image, an image inside a link, and a plain link. Each
 * records its type, a title, whichever link and image URLs apply, and the page URL. Any other hit,
 * or a view that is not a WebView, returns false so the press is left to default handling.
 */
package app.torrevik

import android.os.Handler
import android.os.Message
import android.view.View
import android.webkit.WebView
import timber.log.Timber

internal class WebViewLongClickListener(
    private val setLongClickProps: (LongClickProps) -> Unit,
    private val curTitle: String,
) : View.OnLongClickListener {
    override fun onLongClick(view: View?): Boolean {
        val webView = view as? WebView ?: return false
        val result = webView.hitTestResult ?: return false

        when {
            result.type == WebView.HitTestResult.IMAGE_TYPE -> {
                // A plain image has no anchor text, so the title slot takes curTitle, which is
                // fixed at construction.
                val imageUrl = result.extra
                // An image hit: its URL (the hit's extra) goes in img, and src stays null.
                val lcp = LongClickProps(WebView.HitTestResult.IMAGE_TYPE, curTitle, null, imageUrl, webView.url)
                // Timber.tag applies only to the next log call, so it is set again before each
                // one.
                Timber.tag("TorreVik")
                Timber.d("lcp [$lcp]")
                setLongClickProps(lcp)
            }
            result.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> {
                val imageUrl = result.extra

                val handler = Handler()

                val message: Message = handler.obtainMessage()
                // The message serves only as a carrier: requestFocusNodeHref puts the tapped
                // element's url and title strings into its data bundle.
                webView.requestFocusNodeHref(message)

                val anchorUrl = message.data.getString("url")?.trim()

                val title = message.data.getString("title")?.trim()

                // An image inside a link: the link's href goes in src, the image URL (the hit's extra) in img.
                val lcp = LongClickProps(WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE, title, anchorUrl, imageUrl, webView.url)
                Timber.tag("TorreVik")
                Timber.d("lcp [$lcp]")
                setLongClickProps(lcp)
            }
            result.type == WebView.HitTestResult.SRC_ANCHOR_TYPE -> {
                val handler = Handler()

                val message: Message = handler.obtainMessage()
                webView.requestFocusNodeHref(message)

                // the href of anchor
                val anchorUrl = message.data.getString("url")?.trim()

                // the anchor text
                val title = message.data.getString("title")?.trim()

                val lcp = LongClickProps(WebView.HitTestResult.SRC_ANCHOR_TYPE, title, anchorUrl, null, webView.url)
                Timber.tag("TorreVik")
                Timber.d("lcp [$lcp]")
                setLongClickProps(lcp)
            }
            else -> {
                Timber.tag("TorreVik")
                Timber.d("Unsupported long click type [${result.type}]")
                return false
            }
        }
        // Returning true consumes the press for all three handled types.
        return true
    }
}
