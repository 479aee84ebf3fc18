/*
 * Runs the media detector end to end under Robolectric. A loopback MockWebServer serves HLS
 * playlists, a DASH manifest and sized media responses, and a single sniff rule for the loopback
 * host is installed before each test. Each test opens a page in a tab's WebView with a
 * TorreVikClient. It then feeds the detector either a page message through the JavaScript bridge
 * or an intercepted request, and polls the tab state until the detected resource takes the
 * expected shape. All sizes come from the server's Content-Length, so the expected totals are sums
 * of 1000 and 5000.
 */
package app.torrevik.detector

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.remoteconfig.RemoteConfigSnapshot
import app.torrevik.TorreVikClient
import app.torrevik.WebViewState
import app.torrevik.webView
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.data.file.FileItem
import app.remoteconfig.RemoteConfigLocal
import app.setting.AppSettingItem
import app.torrevik.DownloadSheet
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DetectionJobsTest {
    /**
     * One server per test instance: setUp starts it and tearDown shuts it down.
     */
    private val server = MockWebServer()
    private lateinit var base: String

    /**
     * Two variants, 360p at 800000 and 720p at 1400000 bandwidth, whose playlists the dispatcher
     * answers with the same three-segment media body.
     */
    private val master = "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360\nlow.m3u8\n" +
        "#EXT-X-STREAM-INF:BANDWIDTH=1400000,RESOLUTION=1280x720\nhigh.m3u8\n"
    /**
     * Three ten-second segments. Each segment URL falls to the dispatcher's default branch and
     * reports 1000 bytes, so each variant totals 3000.
     */
    private val media = "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\ns0.ts\n#EXTINF:10,\ns1.ts\n#EXTINF:10,\ns2.ts\n#EXT-X-ENDLIST\n"
    /**
     * Thirty seconds cut into ten-second segments at timescale 1 gives three numbered segments,
     * each sized 1000 by the dispatcher, so the representation totals 3000. The dollar signs are
     * escaped so that $Number$ reaches the manifest literally.
     */
    private val mpd = """<?xml version="1.0"?><MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT30S">
        <Period id="0" start="PT0S"><AdaptationSet mimeType="video/mp4" contentType="video">
        <Representation id="v" bandwidth="500000" width="640" height="360" codecs="avc1.4d401e">
        <SegmentTemplate timescale="1" duration="10" startNumber="1" media="seg_${'$'}Number${'$'}.m4s"/>
        </Representation></AdaptationSet></Period></MPD>"""

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Routing is done only by path suffix or substring, checked in the order below.
                val path = request.path!!
                return when {
                    path.endsWith("master.m3u8") -> MockResponse().setBody(master)
                    // Adds a 1080p variant whose playlist answers 404. This checks that one
                    // failing variant does not stop the other two from being sized.
                    path.endsWith("master3.m3u8") -> MockResponse().setBody(master + "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1920x1080\nbad.m3u8\n")
                    path.endsWith("bad.m3u8") -> MockResponse().setResponseCode(404)
                    path.endsWith("low.m3u8") || path.endsWith("high.m3u8") -> MockResponse().setBody(media)
                    path.endsWith(".mpd") -> MockResponse().setBody(mpd)
                    // media files and segments: HEAD answers with their size only
                    else -> MockResponse().setHeader("Content-Length", if (path.contains("big")) "5000" else "1000")
                        .setHeader("Content-Type", "video/mp4").setHeader("Accept-Ranges", "bytes")
                }
            }
        }
        // Port 0 lets the system pick a free port, so base is built from the port actually bound.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        base = "http://127.0.0.1:${server.port}/"
        // The client is given MediaSniffer.remoteConfig, so these shared fields are set before
        // openPage builds it. Every field except the rules is zeroed or empty.
        MediaSniffer.remoteConfig = RemoteConfigSnapshot(
            detector = "", splashAdEnableAfterStartTimes = 0, openAdEnableAfterStartTimes = 0,
            nativeAdListPositioning = 0, rewardedAdVpnFreeMinutes = 0, recommendLinks = emptyList(),
            diffSourceVideoPlayShowAdModConf = "", mainScreenShowAdInterval = 0, isReportDetail = false,
            ad = remoteconfig.RemoteConfigApi.AdConfig("", "", "", "", "", ""), appOpenEnterAdInterval = 0,
            mainScreenShowDownloadAdMod = 0, videoPlayerShowAdMod = 0,
        )
        // the rule a detector config entry {"127.0.0.1": {detector, resourceUrlRules: [m3u8]}} gives
        MediaSniffer.rules = listOf(
            MediaSniffer.DomainSniffRule(
                "local", MediaSniffer.ContainsMatcher("127.0.0.1"), "detect()", null, null, null,
                MimeResolver(listOf(MediaSniffer.MimeRule(MediaSniffer.RegexMatcher("\\.m3u8"), "application/x-mpegURL"))),
                null
            )
        )
    }

    @After
    fun tearDown() = server.shutdown()

    /** Opens a page in a tab's WebView and starts it the way the WebView calls its client. */
    private fun openPage(): Pair<WebViewState, TorreVikClient> {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val state = WebViewState("about:blank", MutableStateFlow(0))
        val webView = WebView(context)
        state.onWebViewCreated(webView)
        // The client gets the tab's detectState and no-op callbacks, so the tests read results
        // back from the state, not from callbacks.
        val client = TorreVikClient(context, state, MediaSniffer.remoteConfig, state.detectState, {}, { _, _ -> })
        webView.webViewClient = client
        webView.loadUrl(base + "page.html")
        // onPageStarted is called by hand right after loadUrl. The wait below returns once the
        // client has put a detector into the detect state.
        client.onPageStarted(webView, base + "page.html", null)
        waitFor { state.detectState.detector != null }
        return state to client
    }

    /**
     * Polls up to 400 times. Each round advances the main looper by 25 ms and sleeps 5 ms of real
     * time so background work can post back. If the condition never holds, it fails with an
     * AssertionError after about ten seconds of looper time.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            Thread.sleep(5)
        }
        throw AssertionError("condition not reached")
    }

    private fun postMessage(state: WebViewState, sources: String) {
        // The bridge is found under the name it was registered with on the WebView, then called
        // directly, as the page's script would.
        val bridge = shadowOf(state.webView).getJavascriptInterface("ReactNativeWebView") as DetectJsBridge
        // The title, page URL and Referer header are fixed; only the sources array differs between
        // tests.
        bridge.postMessage(
            """{"type":"video","data":{"type":"video","title":"Clip","url":"${base}page.html","headers":{"Referer":"${base}page.html"},"sources":[$sources]}}"""
        )
    }

    @Test
    fun pageMessageWithTwoSourcesGivesResourceWithBothSized() {
        val (state, _) = openPage()
        // a.mp4 reports 1000 bytes and big.mp4 reports 5000, because the dispatcher picks the size
        // by "big" in the path.
        postMessage(state, """{"src":"${base}a.mp4","type":"mp4"},{"src":"${base}big.mp4","type":"mp4"}""")
        // Waits for status 2 before reading the resource.
        waitFor { state.detectedResource?.status == 2 }
        val resource = state.detectedResource!!
        assertEquals("Clip", resource.title)
        // sorted biggest first
        assertEquals(listOf(5000L, 1000L), resource.sources.map { it.totalBytes })
    }

    @Test
    fun hlsMasterGivesOneSizedSourcePerVariant() {
        val (state, _) = openPage()
        postMessage(state, """{"src":"${base}master.m3u8","type":"m3u8"}""")
        // Each variant's size is filled in separately, so the wait needs both variants present and
        // each one sized.
        waitFor { state.detectedResource?.sources?.let { s -> s.size == 2 && s.all { it.totalBytes != null } } == true }
        // one segment's size times three segments
        assertEquals(listOf(3000L, 3000L), state.detectedResource!!.sources.map { it.totalBytes })
        assertEquals(setOf(360, 720), state.detectedResource!!.sources.map { it.dimensions!!.height }.toSet())
    }

    @Test
    fun hlsVariantThatFailsLeavesTheOtherVariantsSized() {
        val (state, _) = openPage()
        postMessage(state, """{"src":"${base}master3.m3u8","type":"m3u8"}""")
        // Only two sources ever get a size, because bad.m3u8 answers 404, yet the failed variant
        // stays listed.
        waitFor { state.detectedResource?.sources?.count { it.totalBytes != null } == 2 }
        assertEquals(3, state.detectedResource!!.sources.size)
    }

    @Test
    fun dashManifestVariantIsSizedAndLabelledByHeight() {
        val (state, _) = openPage()
        postMessage(state, """{"src":"${base}video.mpd","type":"mpd"}""")
        waitFor { state.detectedResource?.sources?.firstOrNull()?.totalBytes != null }
        val source = state.detectedResource!!.sources.single()
        assertEquals(3000L, source.totalBytes)
        // The extension carries the height label taken from the representation's height of 360.
        assertEquals("360P", source.extension)
    }

    @Test
    fun interceptedRequestMatchingRuleGivesResourceForBlobSource() {
        val (state, client) = openPage()
        // a blob: source waits for the real media request
        postMessage(state, """{"src":"blob:${base}x","type":"mp4"}""")
        // The blob source must be recorded under "blobResource" before the request arrives, so the
        // request has a pending entry to fill.
        waitFor { state.detectState.seenResources.containsKey("blobResource") }
        val url = base + "master.m3u8"
        // master.m3u8 matches the rule's m3u8 pattern, and its two variants become the sources of
        // the resource.
        client.shouldInterceptRequest(state.webView, request(url))
        waitFor { state.detectedResource?.sources?.size == 2 }
        assertEquals(2, state.detectedResource!!.priority)
        // _sources holds the intercepted playlist URL itself, while sources holds the two expanded
        // variants.
        assertEquals(listOf(url), state.detectedResource!!._sources.map { it.uri })
    }

    @Test
    fun interceptedRequestNotMatchingRuleIsIgnored() {
        val (state, client) = openPage()
        // style.css does not match the .m3u8 rule, so after the looper drains nothing is recorded
        // under the key.
        client.shouldInterceptRequest(state.webView, request(base + "style.css"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, state.detectState.seenResources["blogResourceUri"])
        client.shouldInterceptRequest(state.webView, request(base + "master.m3u8"))
        waitFor { state.detectState.seenResources["blogResourceUri"] != null }
    }

    /**
     * A sub-resource GET with no headers, no gesture and no redirect, handed straight to
     * shouldInterceptRequest.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = false
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
}
