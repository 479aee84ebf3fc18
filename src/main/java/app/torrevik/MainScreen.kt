/*
 * Builds the browser's main screen: a scaffold with a top bar, a bottom bar and floating buttons
 * around a stack of search panel, home page, web page, download sheet and dialogs, all driven by
 * one BrowserState and by callbacks from the caller. Short-lived UI flags such as search mode,
 * home visibility, the exit dialog and the selected detected resource are remembered here and
 * handed down as value and setter pairs, so children can both read and change them. Effects keyed
 * on the web view's url, loading state and error decide whether the home page or the web page
 * shows. Whenever the remote detector config changes, parseRules turns its JSON into MediaSniffer
 * detectors, which are stored on the shared MediaSniffer object together with the remote config.
 */
package app.torrevik

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.bookmark.BookmarkItem
import com.pririno.app.applovin.AdManager
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.torrevik.detector.DetectedResource
import detector.DomainSourceMatcher
import app.torrevik.detector.MediaSniffer
import detector.ResourceUrlRules
import detector.SourceIgnoreRule
import detector.resolveMimeType
import app.data.file.FileItem
import app.history.HistoryWebsiteItem
import kotlinx.coroutines.launch
import org.json.JSONObject
import remoteconfig.LocalRemoteConfig
import app.setting.AppSettingItem
import app.tabs.db.SiteInfo
import timber.log.Timber

/**
 * Apart from the UI flags remembered below, every persistent value arrives as State or a plain
 * value and every change leaves through a callback, so the caller owns storage and navigation.
 */
@Composable
fun MainScreen(
    webViewState: BrowserState,
    appSettingItem: State<AppSettingItem?>,
    fileBadgeCount: State<Int>,
    download: (FileItem, List<Pair<String, String?>>) -> Unit,
    unwatchCount: Int,
    canShowUnwatch: Boolean,
    setCanShowUnwatch: (Boolean) -> Unit,
    tabItems: List<SiteInfo>,
    tabsCount: State<Int>,
    addTabView: (String, String?, Boolean) -> Unit,
    onTabSelected: (Long) -> Unit,
    updateWebUrl: (Context, SiteInfo, View?) -> Unit,
    navToFiles: () -> Unit,
    navToVideo: (String, String, Int, String) -> Unit,
    navToImage: (String, Int, String?) -> Unit,
    navToHelp: () -> Unit,
    navToSetting: () -> Unit,
    navToTabs: () -> Unit,
    navToVpn: () -> Unit,
    createDownloadTimes: State<Long?>,
    updateCreateDownloadTimes: (Long) -> Unit,
    showResolution: State<Boolean?>,
    setShowResolution: (Boolean) -> Unit,
    bookmarkList: List<BookmarkItem?>,
    addBookmark: suspend (BookmarkItem?) -> BookmarkResult,
    maxBookmarkId: Long,
    navToBookmarks: () -> Unit,
    adShowTs: State<Long?>,
    updateAdShowTs: (Long) -> Unit,
    navToMainScreen: (String) -> Unit,
    addHistory: (String) -> Unit,
    historyWebsiteItems: List<HistoryWebsiteItem?>,
    allFileItems: State<List<FileItem?>?>,
    startupTimeIndex: Int,
    showMainScreenInsAd: State<Boolean?>,
    logEventWithVpnStatus: (String, Bundle?) -> Unit,
    startupTimes: State<Long>,
    clickHintModalIndex: Int,
    setClickHintModalState: (Int) -> Unit
) {
    // MainTopBar edits this value, while SearchPanel receives only its text.
    val (textFieldValue, setTextFieldValue) = remember { mutableStateOf(TextFieldValue("")) }
    // Starts false; the effect below sets it on its first run.
    val (showHome, setShowHome) = remember { mutableStateOf(false) }

    // loadCount and id are keys so the effect runs again after a reload or a tab switch, even when
    // the url itself is unchanged.
    LaunchedEffect(
        webViewState.loadCount,
        webViewState.id,
        webViewState.loadingState,
        webViewState.webView?.url,
        webViewState.isLoading,
        webViewState.error
    ) {
        Timber.tag("MainScreen").d(
            "id[" + webViewState.id + "] title[" + webViewState.title + "] loadCount[" + webViewState.loadCount +
                "] [" + webViewState.loadingState + "] [" + webViewState.webView?.url + "] [" +
                webViewState.isLoading + "] [" + webViewState.error + "]"
        )
        // A real page loaded without error hides the home page
        if (!webViewState.webView?.url.isNullOrBlank()) {
            if (webViewState.webView?.url != "about:blank" && webViewState.error == null) {
                setShowHome(false)
                return@LaunchedEffect
            }
        }
        // For a blank url, about:blank or an error, the home page appears only after loading
        // stops, so it does not flash while a first page is still loading.
        setShowHome(!webViewState.isLoading)
    }

    val (showUrlDialog, setShowUrlDialog) = remember { mutableStateOf(false) }
    val (showYoutubeDialog, setShowYoutubeDialog) = remember { mutableStateOf(false) }
    val (showExitDialog, setShowExitDialog) = remember { mutableStateOf(false) }
    val (isSearchMode, setIsSearchMode) = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val remoteConfig = LocalRemoteConfig.current
    // The resource and its index are set by WebPage and read by DownloadSheet; null means nothing
    // is chosen.
    val (selectedResource, setSelectedResource) = remember { mutableStateOf<DetectedResource?>(null) }
    val (resourceIndex, setResourceIndex) = remember { mutableStateOf<Int?>(null) }

    // Keyed on Unit, so the ad request runs once each time this screen enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        scope.launch {
            AdManager.showAdForScreen("MainScreen")
        }
    }

    val detectorJson = remoteConfig.detector

    // MediaSniffer's rules are replaced as a whole; a malformed config yields an empty list, which
    // leaves no detectors at all.
    LaunchedEffect(detectorJson) {
        MediaSniffer.rules = parseRules(detectorJson)
        MediaSniffer.remoteConfig = remoteConfig
    }

    // Back is captured only while the exit dialog is hidden; while it is shown, the handler is
    // disabled and back presses pass on to other handlers.
    BackHandler(enabled = !showExitDialog) {
        setShowExitDialog(true)
    }

    val systemUiController = rememberSystemUiController()
    val primaryColor = MaterialTheme.colors.primary
    // SideEffect runs after every successful composition, so the primary color is reapplied to the
    // system bars after each theme change.
    SideEffect {
        systemUiController.setSystemBarsColor(primaryColor)
    }

    // The result is written into webViewState.visible instead of local state, so anything holding
    // the same BrowserState sees it.
    LaunchedEffect(webViewState.webView?.url, isSearchMode) {
        val url = webViewState.webView?.url
        // The page is visible only for a real url while not searching
        webViewState.visible.value = !(url == null || url.isBlank()) &&
            webViewState.webView?.url != "about:blank" && !isSearchMode
    }

    val (showDownloadGuide, setShowDownloadGuide) = remember { mutableStateOf(false) }

    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            Box(
                modifier = Modifier
                    .clickable { setShowExitDialog(false) }
                    .background(if (showExitDialog) Color.Transparent.copy(alpha = 0.1f) else Color.Transparent)
            ) {
                // The wrapping Box dims the top bar while the exit dialog is open, and a tap on it
                // closes the dialog.
                MainTopBar(
                    Modifier.padding(horizontal = 10.dp),
                    webViewState,
                    appSettingItem,
                    navToHelp,
                    navToSetting,
                    updateWebUrl,
                    navToTabs,
                    tabsCount.value,
                    addTabView,
                    addBookmark,
                    maxBookmarkId,
                    navToBookmarks,
                    isSearchMode,
                    setIsSearchMode,
                    textFieldValue,
                    setTextFieldValue,
                    navToMainScreen,
                    showExitDialog
                )
            }
        },
        bottomBar = {
            MainBottomBar(
                Modifier.fillMaxWidth(),
                appSettingItem,
                webViewState,
                navToFiles,
                navToVpn,
                fileBadgeCount,
                unwatchCount,
                canShowUnwatch,
                setCanShowUnwatch
            )
        },
        floatingActionButton = {
            ClickHintContainer(clickHintModalIndex, setClickHintModalState) {
                // ClickHintContainer gets the same hint index and setter as the buttons, so both
                // follow one hint step.
                MainFloatingButtons(
                    webViewState,
                    setShowResolution,
                    setShowYoutubeDialog,
                    setShowUrlDialog,
                    startupTimeIndex,
                    clickHintModalIndex,
                    setClickHintModalState
                )
            }
        }
    ) { paddingValues ->
        SearchPanel(
            Modifier.padding(paddingValues),
            appSettingItem.value,
            isSearchMode,
            setIsSearchMode,
            textFieldValue.text,
            webViewState.navigator,
            webViewState.pageState,
            historyWebsiteItems,
            bookmarkList,
            tabItems,
            onTabSelected
        )
        // HomePage and WebPage get the same showHome and isSearchMode flags, and each decides from
        // them whether to show.
        HomePage(
            Modifier.padding(paddingValues),
            showHome,
            isSearchMode,
            bookmarkList,
            webViewState,
            startupTimes.value,
            navToHelp
        )
        // WebPage reports a picked resource through setSelectedResource and setResourceIndex and
        // opens the download sheet through setShowResolution.
        WebPage(
            Modifier.padding(paddingValues),
            showHome,
            isSearchMode,
            webViewState,
            addTabView,
            setShowResolution,
            setSelectedResource,
            setResourceIndex,
            updateWebUrl,
            addHistory,
            startupTimeIndex,
            logEventWithVpnStatus
        )
        // The sheet's visibility is showResolution, which the floating buttons and WebPage can
        // also set.
        DownloadSheet(
            showResolution,
            setShowResolution,
            webViewState.detectedResource,
            download,
            appSettingItem,
            createDownloadTimes,
            updateCreateDownloadTimes,
            selectedResource,
            resourceIndex,
            setResourceIndex,
            allFileItems,
            navToFiles,
            navToVideo,
            navToImage,
            setShowDownloadGuide
        )
        UrlDialog(Modifier, showUrlDialog, setShowUrlDialog, webViewState.webView?.url)
        // Shown when the floating buttons call setShowYoutubeDialog.
        UnsupportedSiteDialog(siteName = "YouTube", show = showYoutubeDialog, setShow = setShowYoutubeDialog)
        DownloadGuideDialog(showDownloadGuide, setShowDownloadGuide)
        // Each dialog reads its own flag; ExitDialog uses the same flag that BackHandler and the
        // top bar's Box toggle.
        ExitDialog(showExitDialog, setShowExitDialog)
    }
}

/**
 * First half of a page script used when a detector has an iframePattern; the pattern is placed
 * between this and the suffix inside RegExp('...'). The window.__DETECTOR_JS__ guard keeps it to
 * one run per window, and appendIframe adds at most one zero-size iframe whose src is a matched
 * iframe's src plus an __vc_iframe__ index parameter.
 */
private const val DETECTOR_JS_IFRAME_PREFIX =
    "\n      (function () {\n        if (window.__DETECTOR_JS__) {\n          return;\n        }\n        window.__DETECTOR_JS__ = true;\n        let appended = false;\n        function appendIframe(src, i) {\n          if (appended) {\n            return;\n          }\n          const postFrame = document.createElement('iframe');\n          postFrame.width = '0px';\n          postFrame.height = '0px';\n          postFrame.src = src + (src.includes('?') ? '&' : '?') + '__vc_iframe__=' + i;\n          document.body.appendChild(postFrame);\n          appended = true;\n        }\n        function gen() {\n          const fa = document.querySelectorAll('iframe');\n          const iframePattern = RegExp('"

/**
 * Second half: scans the page's iframes, skipping javascript:false ones without counting them, and
 * handles only the first one whose src matches. For iframes [javascript:false, a, b], where only b
 * matches, fi is 1. appendIframe runs on b's load event or after 3000 ms, whichever comes first,
 * and the appended flag prevents a second copy. The scan starts on DOMContentLoaded, or 300 ms
 * later if the document is already parsed.
 */
private const val DETECTOR_JS_IFRAME_SUFFIX =
    "');\n          let fi = -1;\n          for (let i = 0; i < fa.length; i++) {\n            const f = fa[i];\n            const src = f.src;\n            if (src === 'javascript:false') {\n              continue;\n            }\n            fi++;\n            if (!iframePattern.test(src)) {\n              continue;\n            }\n            const timeoutId = setTimeout(() => {\n              appendIframe(src, fi);\n            }, 3000);\n            f.addEventListener('load', function () {\n              clearTimeout(timeoutId);\n              appendIframe(src, fi);\n            });\n            break;\n          }\n        }\n        if (document.readyState === 'loading') {\n          window.addEventListener('DOMContentLoaded', gen);\n        } else {\n          setTimeout(gen, 300);\n        }\n      })();\n    "

/**
 * The root must hold "fns" and "detectors" objects. Each entry under "detectors" becomes one
 * Detector, whose default name is its key. Any exception, such as a missing required key or an
 * invalid uriExtractPattern, discards every entry.
 */
private fun parseRules(detectorJson: String): List<MediaSniffer.Detector> {
    return try {
        val root = JSONObject(detectorJson)
        // Required even when no detector uses it, because getJSONObject throws if the key is
        // absent.
        val fnsObj = root.getJSONObject("fns")
        buildList {
            val detectorObjs = root.getJSONObject("detectors")
            val keys = detectorObjs.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val obj = detectorObjs.getJSONObject(key)
                // Without a pattern the detector matches by its key
                val matcher: (String) -> Boolean = obj.optString("pattern").let {
                    // optString returns an empty string for a missing pattern, so a key such as
                    // "example.com" with no pattern becomes a DomainMatcher on that key.
                    if (it.isEmpty()) MediaSniffer.DomainMatcher(key) else MediaSniffer.RegexMatcher(it)
                }
                // Items starting with "$" refer to entries of "fns"
                val detector = obj.optJSONArray("detector")?.let { arr ->
                    buildString {
                        for (i in 0 until arr.length()) {
                            val item = arr.getString(i)
                            // Example: ["var a=1;", "$hook"] gives "var a=1;" followed by the text
                            // of fns.hook; an unknown name appends an empty string, and a missing
                            // "detector" array leaves detector null.
                            if (item.startsWith("$")) {
                                append(fnsObj.optString(item.substring(1)))
                            } else {
                                append(item)
                            }
                        }
                    }
                }
                val iframePattern = if (obj.has("iframePattern")) obj.getString("iframePattern") else null
                val name = obj.optString("name", key)
                // With an iframePattern, the page gets the iframe-injecting script and the
                // assembled detector script moves to iframeDetectJs; without one, detectJs is the
                // assembled script and iframeDetectJs is null.
                val detectJs = if (iframePattern != null) {
                    DETECTOR_JS_IFRAME_PREFIX + iframePattern + DETECTOR_JS_IFRAME_SUFFIX
                } else {
                    detector
                }
                val iframeDetectJs = if (iframePattern != null) detector else null
                // An empty or missing "predict" gives null rather than a matcher.
                val predict = obj.optString("predict").let {
                    if (it.isEmpty()) null else MediaSniffer.RegexMatcher(it)
                }
                val sourceIgnore = obj.optJSONArray("sourceIgnore")?.let { arr ->
                    SourceIgnoreRule(buildList<(String) -> Boolean> {
                        for (i in 0 until arr.length()) {
                            add(MediaSniffer.RegexMatcher(arr.getString(i)))
                        }
                        if (!obj.optBoolean("skipDomainMatch")) {
                            add(DomainSourceMatcher(matcher))
                        }
                    })
                }
                val resourceUrlRules = obj.optJSONArray("resourceUrlRules")?.let { arr ->
                    ResourceUrlRules((0 until arr.length()).map { i ->
                        val rule = arr.getJSONObject(i)
                        val value = rule.getString("v")
                        // "r" is required; "re" selects a regex match, and any other value matches
                        // by domain.
                        val valueMatcher: (String) -> Boolean = if (rule.getString("r") == "re") {
                            MediaSniffer.RegexMatcher(value)
                        } else {
                            MediaSniffer.DomainMatcher(value)
                        }
                        // A missing or unresolvable "t" falls back to "video/mp4".
                        MediaSniffer.ResourceUrlRule(valueMatcher, resolveMimeType(rule.optString("t")) ?: "video/mp4")
                    })
                }
                val uriExtractPattern = if (obj.has("uriExtractPattern")) {
                    // Compiled here, so a bad pattern throws at parse time and empties the whole
                    // result.
                    Regex(obj.getString("uriExtractPattern"))
                } else {
                    null
                }
                add(
                    MediaSniffer.Detector(
                        name,
                        matcher,
                        detectJs,
                        iframeDetectJs,
                        predict,
                        sourceIgnore,
                        resourceUrlRules,
                        uriExtractPattern
                    )
                )
            }
        }
    } catch (e: Exception) {
        // The failure is logged and an empty list is returned, so the screen keeps working with no
        // detectors.
        Timber.e(e, "DetectorManager parse config get ex:")
        emptyList()
    }
}
