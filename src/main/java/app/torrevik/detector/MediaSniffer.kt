/*
 * Keeps the shared rule list and remote config, and builds per-domain detectors that find media
 * from two sources: JSON messages sent by injected page scripts, and WebView requests. A rule is
 * picked by its URL filter. loadResources resets the page state, reportResult turns a script
 * message into a DetectedResource, and shouldIntercept maps requests to MIME types. The two paths
 * meet in state.seenResources. A blob-sourced result waits under "blobResource" until a request
 * with a resolvable MIME type arrives. A request URI seen first waits under "blogResourceUri" for
 * a later blob source to use. remoteConfig must be set before any detector builds a resource.
 */
package app.torrevik.detector

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import app.data.file.FileItem
import app.remoteconfig.RemoteConfigSnapshot
import java.io.ByteArrayInputStream
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber.Forest as AppLogger

object MediaSniffer {
    /**
     * Read whenever loadResources or reportResult builds a DetectedResource, so it must be
     * assigned before pages load, or access throws.
     */
    lateinit var remoteConfig: RemoteConfigSnapshot

    var rules: List<WebResourceDetector> = emptyList()

    /**
     * Order matters: the first rule whose filter accepts the URL wins, and an empty list gives
     * null.
     */
    fun findRule(url: String): WebResourceDetector? = rules.firstOrNull { it.filter(url) }

    class ContainsMatcher(private val key: String) : (String) -> Boolean {
        /**
         * Plain case-sensitive substring test.
         */
        override fun invoke(url: String) = url.contains(key)
    }

    class RegexMatcher(pattern: String) : (String) -> Boolean {
        private val regex = Regex(pattern)
        /**
         * Matches a pattern found anywhere in the URL, not only a whole-URL match.
         */
        override fun invoke(url: String) = regex.containsMatchIn(url)
    }

    class MimeRule(val match: (String) -> Boolean, val mimeType: String) : (WebResourceRequest) -> String? {
        /**
         * Yields the fixed MIME type when the request URL string matches, otherwise null, so
         * several rules can be chained by first non-null.
         */
        override fun invoke(req: WebResourceRequest): String? = if (match(req.url.toString())) mimeType else null
    }

    class DomainSniffRule(
        name: String,
        val domainMatch: (String) -> Boolean,
        val pageDetectJs: String?,
        val iframeDetectJs: String?,
        val pageMatch: ((String) -> Boolean)?,
        val sourceFilter: ((String) -> Boolean)?,
        val requestResolver: ((WebResourceRequest) -> String?)?,
        val uriPattern: Regex?,
    ) : Detector {

        override val filter: (String) -> Boolean
            get() = domainMatch

        override val detectJs: String?
            get() = pageDetectJs

        override fun loadResources(state: DetectState) {
            // Clears results and parked entries from the previous page so blob pairing cannot
            // cross pages.
            state.resources = emptyList()
            state.seenResources.clear()
            // On matching pages a placeholder with priority 0 is emitted before any script
            // reports, carrying only the config and referer.
            if (pageMatch?.invoke(state.currentUrl) == true) {
                state.emitDetectedResource(
                    DetectedResource(
                        remoteConfig = remoteConfig,
                        priority = 0,
                        referer = state.currentUrl
                    )
                )
            }
        }

        override fun shouldIntercept(state: DetectState, request: WebResourceRequest) {
            // Without a resolver, or when it gives no MIME type, the request is ignored and
            // nothing is parked.
            var resolveMime = requestResolver ?: return
            val mimeType = resolveMime(request) ?: return

            val uri = request.url.toString()
            // sourceFilter is an exclusion test: a true result drops the URI.
            if (sourceFilter?.invoke(uri) == true) return

            AppLogger.i("onRequest: %s", uri)

            // A blob result parked earlier by reportResult is completed here with this request as
            // its only source.
            val detected = state.seenResources["blobResource"] as? DetectedResource
            if (detected != null) {
                // Streaming manifests rank above single files: "application/dash+xml" gives 2 and
                // "video/mp4" gives 1.
                val priority = if (mimeType.isHlsOrDash()) 2 else 1

                state.emitDetectedResource(
                    DetectedResource(
                        remoteConfig = detected.remoteConfig,
                        priority = priority,
                        referer = detected.referer,
                        type = detected.type,
                        _title = detected.title,
                        _sources = listOf(
                            DetectedResource.Source(uri = uri, type = mimeType),
                        ),
                        headers = detected.headers,
                        poster = detected.poster,
                        author = detected.author,
                        remark = detected.remark,
                        duration = detected.duration,
                        tags = detected.tags,
                        _status = detected.status,
                    )
                )
            } else {
                // No parked blob yet, so the URI is kept for reportResult to swap in for a later
                // blob source.
                state.seenResources["blogResourceUri"] = uri
            }
        }

        override fun reportResult(state: DetectState, payload: String?) {
            if (payload == null) return

            try {
                val json = JSONObject(payload)
                // Messages of type "head" carry no resources. A missing "type" key throws and
                // lands in the catch below.
                if (json.getString("type") == "head") return

                AppLogger.i("onReceiveJavascriptMessage: %s", payload)

                val data = json.optJSONObject("data") ?: run {
                    // An empty report clears results, except on pageMatch pages, where the
                    // placeholder from loadResources is kept.
                    if (pageMatch?.invoke(state.currentUrl) != true) {
                        state.resources = emptyList()
                        state.seenResources.clear()
                    }
                    return
                }

                val jsonSources = data.getJSONArray("sources")
                val sources = mutableListOf<DetectedResource.Source>()
                for (i in 0 until jsonSources.length()) {
                    val source = jsonSources.getJSONObject(i)
                    val src = source.getString("src")
                    if (sourceFilter?.invoke(src) == true) continue

                    // Non-blob sources keep their own URL. A blob source takes the parked request
                    // URI if one exists, and otherwise stays as the blob URL.
                    val sourceUriRefMapped = src.takeIf {
                        !it.startsWith("blob:")
                    } ?: (state.seenResources["blogResourceUri"] as? String) ?: src

                    // A blob backed by an intercepted URI containing ".m3u8" is typed as HLS,
                    // whatever type the script reported.
                    val sourceType =
                        if (src.startsWith("blob:") && (state.seenResources["blogResourceUri"] as? String)?.contains(
                                ".m3u8"
                            ) == true
                        ) {
                            "application/x-mpegURL"
                        } else {
                            // The script sends an extension, so "mp4" becomes "video/mp4". A
                            // missing type reads as an empty string and maps to null.
                            source.optString("type").extensionToMime()
                        }

                    // A width of 0 or a missing width means no dimensions. The height is taken as
                    // given, so it may be 0.
                    val quality = source.optInt("width").takeIf { it != 0 }?.let {
                        FileItem.Dimensions(
                            it,
                            source.optInt("height")
                        )
                    }
                    // Missing size reads as 0.
                    val size = source.optLong("size")

                    val label = source.optString("label")
                    sources.add(
                        DetectedResource.Source(
                            uri = sourceUriRefMapped,
                            type = sourceType,
                            quality = quality,
                            size = size,
                            label = label
                        )
                    )
                }

                val resources = sources.toList()
                // If every source was excluded by sourceFilter, the message produces nothing.
                if (resources.isEmpty()) return

                val detected = DetectedResource(
                    remoteConfig = remoteConfig,
                    priority = 2,
                    referer = data.optString("url", state.currentUrl),
                    type = data.getString("type"),
                    _title = data.optString("title"),
                    _sources = resources,
                    headers = data.optJSONObject("headers")?.let { headers ->
                        headers.keys().asSequence().map {
                            // The cookie header is matched regardless of case, and only that
                            // header may be replaced.
                            if (it.equals(
                                    other = "Cookie",
                                    ignoreCase = true
                                )
                            ) {
                                // Prefer the WebView's cookies for the page named in the referer header when it is on the current page's host
                                val refererCookie = headers.optString("Referer".lowercase())
                                    .takeIf { it != "" && isSameHost(it, state.currentUrl) }
                                    ?.let { CookieManager.getInstance().getCookie(it) }
                                // Uses the WebView cookie when one was found, otherwise the
                                // script's own cookie value.
                                Pair(
                                    it,
                                    refererCookie ?: headers.optString(it)
                                )
                            } else Pair(it, headers.optString(it))
                        }.toList()
                    },
                    poster = data.optJSONObject("poster")?.let { poster ->
                        FileItem.Poster(
                            uri = poster.getString("src"),
                            headers = poster.optJSONObject("headers")?.toString(),
                        )
                    },
                    author = data.optString("author").ifEmpty { null }?.let {
                        FileItem.Author(
                            name = it,
                            avatar = data.optString("authorAvatar").ifEmpty { null },
                            id = data.optString("authorId").ifEmpty { null },
                        )
                    },
                    remark = data.optString("remark").ifEmpty { null },
                    duration = if (data.has("duration")) data.optLong("duration") else null,
                )

                // Blob sources are held back until the real media request is intercepted
                if (resources[0].uri.startsWith("blob:")) {
                    // Only the first source decides. The parked copy is emitted later by
                    // shouldIntercept with the intercepted URI.
                    state.seenResources["blobResource"] = detected
                } else {
                    state.emitDetectedResource(detected)
                }
            } catch (e: Exception) {
                // Any missing required key ("type", "sources", "src") or malformed JSON drops the
                // whole message after logging.
                AppLogger.e(e, "ConfigDetector onReceiveJavascriptMessage get ex:")
            }
        }

        override fun interceptResponse(state: DetectState, request: WebResourceRequest): WebResourceResponse? {
            val uri = request.url
            // Needs both the iframe marker and an iframe detection script. The reply looks for the
            // parent frame whose location prefixes this one, rewrites the last query value to that
            // frame's index and reloads. Once the URL already ends with that index, it runs the script.
            if (uri.query?.contains("__vc_iframe__") == true && iframeDetectJs != null) {
                val data =
                    "<script>function targetFi(){let l = location.href;for (let i = 0; i < window.parent.frames.length; i++) {try {if (l.startsWith(window.parent.frames[i].location.href)) return i;} catch(e) {}}return 0}let fi=targetFi(); if (!location.href.endsWith(fi)) {location.search=location.search.substring(0, location.search.lastIndexOf('=')+1) + fi} else $iframeDetectJs</script>"
                val stream = ByteArrayInputStream(data.toByteArray())
                // The script is returned as the page body, so the real iframe document is never
                // fetched.
                return WebResourceResponse("text/html", "UTF-8", stream)
            }
            // Every other request is handed to the coroutine path. Returning null lets the WebView
            // load it normally.
            state.scope.launch { shouldInterceptCoroutine(this@DomainSniffRule, state, request) }
            return null
        }

        override fun normalizeUrl(uri: String): String {
            // Uses the first capture group when the pattern has one and it matched. For example,
            // "id=(\d+)" on "?id=42&x=1" gives "42". Otherwise the query is stripped.
            return uriPattern?.find(uri)?.groups?.takeIf { it.size > 1 }?.get(1)?.value ?: uri.stripQuery()
        }

        private fun isSameHost(url: String, other: String): Boolean {
            // A URL with no parsable host never counts as the same host.
            val host = Uri.parse(url).host ?: return false
            return host.equals(Uri.parse(other).host, ignoreCase = true)
        }
    }

    // The names the detector config parser (MainScreen.parseRules) builds its rules by.
    interface Detector : WebResourceDetector

    /**
     * Maps the parser's argument names onto the detector: predict becomes pageMatch, sourceIgnore
     * becomes sourceFilter, resourceUrlRules becomes requestResolver, and uriExtractPattern
     * becomes uriPattern.
     */
    fun Detector(
        name: String,
        matcher: (String) -> Boolean,
        detectJs: String?,
        iframeDetectJs: String?,
        predict: ((String) -> Boolean)?,
        sourceIgnore: ((String) -> Boolean)?,
        resourceUrlRules: ((WebResourceRequest) -> String?)?,
        uriExtractPattern: Regex?,
    ): Detector = DomainSniffRule(name, matcher, detectJs, iframeDetectJs, predict, sourceIgnore, resourceUrlRules, uriExtractPattern)

    fun DomainMatcher(key: String): (String) -> Boolean = ContainsMatcher(key)

    fun ResourceUrlRule(match: (String) -> Boolean, mimeType: String): MimeRule = MimeRule(match, mimeType)

    fun probeInjectedScript(view: WebView?, probeResource: WebResourceDetector?) {
        // Only detectors that carry a page script are probed.
        if (view == null || probeResource == null || probeResource.detectJs == null) return
        try {
            // Reads the page's __vc_inited__ marker, or 0 when it is unset, and passes the result
            // to DetectJsCallback together with the view and detector.
            view.evaluateJavascript("(function() {return document.__vc_inited__ || 0})()", DetectJsCallback(view, probeResource))
        } catch (ex: Exception) {
            AppLogger.w(ex, "evaluateJavascript InjectedTestJs get ex:")
        }
    }
}
