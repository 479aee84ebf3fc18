package app.torrevik

import android.app.Application
import android.os.Looper
import android.webkit.WebView
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.text.input.TextFieldValue
import androidx.test.core.app.ApplicationProvider
import app.bookmark.BookmarkDao
import app.bookmark.BookmarkItem
import app.bookmark.BookmarkRepository
import app.history.HistoryWebsiteItem
import app.remoteconfig.RemoteConfigLocal
import app.remoteconfig.RemoteConfigSnapshot
import app.setting.AppSettingItem
import app.tabs.db.SiteInfo
import app.tabs.db.TabDao
import app.tabs.db.TabRepository
import com.pririno.app.torrevik.viewmodel.TabsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import androidx.room.Room
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.analytics2.AnalyticsLogger
import app.appstate.AppStateRepository
import app.data.file.FileItem
import app.data.file.FileRepository
import app.download.Downloader
import app.history.HistoryWebsiteRepository
import app.setting.AppSettingRepository
import com.pririno.app.data.AppDatabase
import com.pririno.app.data.DefaultSettingsCallback
import com.pririno.app.downloadercompose.ui.app.AddHistoryRef
import com.pririno.app.torrevik.viewmodel.MainScreenViewModel
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import app.torrevik.detector.DetectJsBridge
import app.torrevik.detector.MediaSniffer
import com.pririno.video.downloader.DownloaderComposeApplication
import com.pririno.video.downloader.MainActivity
import com.pririno.video.downloader.launchMainActivity
import java.net.InetAddress
import kotlin.math.roundToInt
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrowserJobsTest {
    @get:Rule
    val compose = createComposeRule()
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * A config snapshot of empty strings, zeros and no recommend links, provided to the
     * composables that read RemoteConfigLocal.
     */
    private val snapshot = RemoteConfigSnapshot(
        detector = "", splashAdEnableAfterStartTimes = 0, openAdEnableAfterStartTimes = 0,
        nativeAdListPositioning = 0, rewardedAdVpnFreeMinutes = 0, recommendLinks = emptyList(),
        diffSourceVideoPlayShowAdModConf = "", mainScreenShowAdInterval = 0, isReportDetail = false,
        ad = remoteconfig.RemoteConfigApi.AdConfig("", "", "", "", "", ""), appOpenEnterAdInterval = 0,
        mainScreenShowDownloadAdMod = 0, videoPlayerShowAdMod = 0,
    )

    /** The TabItem table held in memory, in place of the Room table. */
    private class MemoryTabs : TabDao {
        val rows = MutableStateFlow<List<SiteInfo>>(emptyList())
        // Ids start at 1 and grow with each insert whatever id the passed row has, and are never
        // reused after a delete.
        private var nextId = 1L
        override suspend fun findById(tabItemId: Long) = rows.value.find { it.id == tabItemId }
        override fun countTabItems(): Flow<Int> = rows.map { it.size }
        override fun getAllTabItems(): Flow<List<SiteInfo>> = rows
        override suspend fun getAllOrdered() = rows.value.sortedBy { it.id }
        override suspend fun deleteAll() { rows.value = emptyList() }
        override suspend fun insert(siteInfo: SiteInfo): Long =
            siteInfo.copy(id = nextId++).also { rows.value = rows.value + it }.id
        override suspend fun deleteById(tabItemId: Long) { rows.value = rows.value.filter { it.id != tabItemId } }
        // Always reports one updated row, even when no row has that id.
        override suspend fun update(siteInfo: SiteInfo): Int {
            rows.value = rows.value.map { if (it.id == siteInfo.id) siteInfo else it }
            return 1
        }
        // Clears selected on every row and returns the row count.
        override suspend fun resetCurrentTab(): Int {
            rows.value = rows.value.map { it.copy(selected = false) }
            return rows.value.size
        }
    }

    private fun tabWithWebView(): Pair<WebViewState, WebView> {
        // The WebView is attached by hand, so tests can read what the tab loads through the
        // WebView's shadow.
        val state = WebViewState("about:blank", MutableStateFlow(0))
        val webView = WebView(context)
        state.onWebViewCreated(webView)
        return state to webView
    }

    /**
     * Checks up to 200 times, running pending main-looper tasks and sleeping 10 ms between tries
     * (about 2 seconds), then throws AssertionError.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        throw AssertionError("condition not reached")
    }

    @Test
    fun typedAddressAndSearchWordsLoadTheRightPage() {
        val (state, webView) = tabWithWebView()
        // The search engine setting decides the search URL that the second half of the test
        // expects.
        val settings = mutableStateOf<AppSettingItem?>(AppSettingItem(searchEngine = "Google"))
        compose.setContent {
            val (field, setField) = remember { mutableStateOf(TextFieldValue("")) }
            val (search, setSearch) = remember { mutableStateOf(false) }
            CompositionLocalProvider(RemoteConfigLocal.LocalRemoteConfig provides snapshot) {
                // Only the state, settings, search flag and text field state matter here; the rest
                // are no-op lambdas, fixed numbers and a save that always succeeds.
                MainTopBar(
                    Modifier, state, settings, {}, {}, { _, _, _ -> }, {}, 1, { _, _, _ -> }, { SaveResult.Succeed },
                    0L, {}, search, setSearch, field, setField, {}, false,
                )
            }
        }
        val field = compose.onNode(hasSetTextAction())
        field.performClick()
        field.performTextInput("example.com")
        field.performImeAction()
        assertEquals("https://example.com", shadowOf(webView).lastLoadedUrl)

        field.performClick()
        field.performTextClearance()
        field.performTextInput("cute cats")
        field.performImeAction()
        // Words that are not an address become a query on the chosen engine, with the space
        // encoded as +.
        assertEquals("https://www.google.com/search?q=cute+cats", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun tabAddedShowsOnTabsScreenAndClosedLeavesTheTable() {
        val dao = MemoryTabs()
        // Tab rows are written through the view model's own coroutines, so the test still polls
        // the list after each add.
        val tabs = TabsViewModel(TabRepository(dao, Dispatchers.Unconfined))
        tabs.addTabWebView("https://a.example/", "A", true)
        waitFor { tabs.tabList.size == 1 }
        tabs.addTabWebView("https://b.example/", "B", false)
        waitFor { tabs.tabList.size == 2 }
        // Only the first tab was added as selected, and adding the second does not change that.
        assertEquals(listOf(true, false), dao.rows.value.map { it.selected })
        compose.setContent { app.torrevik.tabsScreen(Modifier, tabs, {}, {}) }
        compose.onAllNodesWithText("about:blank").assertCountEquals(2)

        // what the tile's close button runs
        tabs.remove(context, tabs.tabList.last())
        // Removal finishes later, so the table is polled before the screen is checked again.
        waitFor { dao.rows.value.size == 1 }
        compose.onAllNodesWithText("about:blank").assertCountEquals(1)
        // The last tab, B, was removed, so A's row is the one left.
        assertEquals("https://a.example/", dao.rows.value.single().url)
    }

    @Test
    fun visitedSiteIsRecordedAndSuggestedInTheSearchPanel() {
        val (state, webView) = tabWithWebView()
        val visited = mutableListOf<String>()
        // Each visit is collected through the callback; the last callback is not used here.
        val client = TorreVikClient(context, state, snapshot, state.detectState, { visited += it }, { _, _ -> })
        client.onPageStarted(webView, "https://www.example.com/watch?v=1", null)
        // The history entry keeps only the scheme and host, dropping the path and query of the
        // visited URL.
        assertEquals(listOf("https://www.example.com"), visited)

        val history = mutableStateOf(emptyList<HistoryWebsiteItem>())
        compose.setContent {
            SearchPanel(
                Modifier, AppSettingItem(searchEngine = "Google"), true, {}, "example", state.navigator,
                state.pageState, history.value, emptyList(), listOf(SiteInfo(7, "Open tab", "https://example.org/", false)), {},
            )
        }
        // The history arrives after the panel shows, as it does from the database.
        compose.runOnIdle { history.value = visited.mapIndexed { i, url -> HistoryWebsiteItem(i + 1L, url, 0L) } }
        // Open tabs are listed in the panel alongside history.
        compose.onNodeWithText("Open tab").assertExists()
        // Tapping a history entry loads its URL in the tab's WebView through the navigator passed
        // in.
        compose.onNodeWithText("https://www.example.com").performClick()
        assertEquals("https://www.example.com", shadowOf(webView).lastLoadedUrl)
    }

    /** The main screen's view model on an in-memory database; the test WorkManager holds queued work. */
    private fun mainScreenModel(): Pair<MainScreenViewModel, AppDatabase> {
        // Puts the test WorkManager in place before the view model's Downloader can enqueue
        // anything.
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).addCallback(DefaultSettingsCallback()).build()
        val files = FileRepository(db.fileDao(), Dispatchers.IO)
        // Every repository shares one database and runs on Dispatchers.IO, so results are polled,
        // not read at once.
        return MainScreenViewModel(
            AppSettingRepository(db.appSettingDao(), Dispatchers.IO), files, AppStateRepository(db.appStateDao(), Dispatchers.IO),
            Downloader(context, Dispatchers.IO, files), TabRepository(db.tabDao(), Dispatchers.IO),
            BookmarkRepository(db.bookmarkDao(), Dispatchers.IO), HistoryWebsiteRepository(db.historyWebsiteDao(), Dispatchers.IO),
            AnalyticsLogger(context),
        ) to db
    }

    @Test
    fun pickedSourceIsStoredWithItsHeadersAndQueued() {
        val (model, db) = mainScreenModel()
        val item = FileItem(
            title = "Clip", path = File(context.filesDir, "Clip.mp4").path, mimeType = "video/mp4", totalBytes = 1000,
            created = 1, modified = 0, referer = "",
            networkInfo = FileItem.NetworkInfo2(uri = "http://127.0.0.1/a.mp4", requiredNetworkType = 1, retryTimes = 0),
        )
        // The Cookie header has a null value and must be left out when the headers are stored.
        model.download(item, listOf("Referer" to "http://127.0.0.1/page.html", "Cookie" to null))
        val work = WorkManager.getInstance(context)
        // The work name and the lookup id 1 below both assume the file becomes the first row of
        // the fresh database.
        waitFor { work.getWorkInfosForUniqueWork("down_1").get().isNotEmpty() }
        // A second FileRepository on the same database reads what the view model stored.
        val stored = runBlocking { FileRepository(db.fileDao(), Dispatchers.IO).findFileItemWithHeaders(1) }!!
        assertEquals("http://127.0.0.1/a.mp4", stored.item.networkInfo.uri)
        assertEquals(listOf("Referer" to "http://127.0.0.1/page.html"), stored.headers.map { it.name to it.value })
        db.close()
    }

    @Test
    fun visitedPageIsStoredInHistory() {
        val (model, db) = mainScreenModel()
        // AddHistoryRef wraps the model as something callable with a URL, which the test invokes
        // directly.
        AddHistoryRef(model)("https://www.example.com")
        // Each poll blocks on first() to read the current history list.
        waitFor { runBlocking { model.historyWebsiteFlow.first() }.map { it.url } == listOf("https://www.example.com") }
        db.close()
    }

    @Test
    fun bookmarkFromThePageMenuIsStoredOnce() {
        val (model, db) = mainScreenModel()
        val item = BookmarkItem(0, "Example", "https://example.com/", null)
        runBlocking {
            assertEquals(SaveResult.Succeed, model.addBookmark(item))
            // A second add of the same item reports Exists, and the list still holds one bookmark.
            assertEquals(SaveResult.Exists, model.addBookmark(item))
            assertEquals(listOf("https://example.com/"), model.bookmarkFlow.first().map { it.url })
        }
        db.close()
    }

    /** Starts the app as a fresh install: the database instance of an earlier test in this JVM is dropped. */
    private fun startApp(beforeStart: (DownloaderComposeApplication) -> Unit = {}): ActivityScenario<MainActivity> {
        AppDatabase.instance = null
        // beforeStart receives the application before MainActivity starts, which lets tests take
        // its database or DAOs.
        return launchMainActivity(beforeStart = beforeStart)
    }

    /** The selected tab of the running app. */
    private fun ActivityScenario<MainActivity>.selectedTab(): WebViewState {
        lateinit var tab: WebViewState
        // onActivity runs the block on the main thread and returns after it, so tab is set by the
        // time it is returned.
        onActivity { tab = ViewModelProvider(it)[TabsViewModel::class.java].selectedTabState.value }
        return tab
    }

    /** Types an address into the address bar and opens it; the WebView then starts the page. */
    private fun ActivityScenario<MainActivity>.openAddress(url: String) {
        compose.onNode(hasSetTextAction()).performClick()
        compose.onNode(hasSetTextAction()).performTextInput(url)
        compose.onNode(hasSetTextAction()).performImeAction()
        // The selected tab must already have a WebView; !! throws otherwise.
        val webView = selectedTab().webView!!
        // Robolectric's WebView runs no page, so onPageStarted is called by hand on the client the
        // app installed, once the UI is idle.
        compose.runOnIdle { shadowOf(webView).webViewClient.onPageStarted(webView, url, null) }
    }

    @Test
    @Config(application = DownloaderComposeApplication::class)
    fun detectedVideoButtonShowsAboveTheBottomBarAndOpensTheDownloadSheet() {
        val server = MockWebServer()
        // Every request, whatever its path, gets only these headers and an empty body.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                MockResponse().setHeader("Content-Length", "1000").setHeader("Content-Type", "video/mp4")
        }
        // Port 0 lets the server pick a free port, which base then reads back.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        val base = "http://127.0.0.1:${server.port}/"
        startApp().use { scenario ->
            compose.waitForIdle()
            // the rule a detector config entry {"127.0.0.1": {detector}} gives
            MediaSniffer.rules = listOf(
                MediaSniffer.DomainSniffRule("local", MediaSniffer.ContainsMatcher("127.0.0.1"), "detect()", null, null, null, null, null)
            )
            // The address matches the rule above, so the page start should set a detector for the
            // tab.
            scenario.openAddress(base + "page.html")
            var size = 0
            // 64 dp turned into pixels for this display and rounded, so it can be compared with
            // node sizes.
            scenario.onActivity { size = (64 * it.resources.displayMetrics.density).roundToInt() }
            // The button is found by size alone: any clickable node exactly that wide matches.
            val button = hasClickAction() and SemanticsMatcher("64 dp wide") { it.size.width == size }
            // on screen, whole (bounds in the root are cut to the screen) and above the bottom bar
            val shown = compose.onNode(button).fetchSemanticsNode().boundsInRoot
            // Full width and height in the root bounds mean no edge of the button is cut off by
            // the screen.
            assertEquals(listOf(size, size), listOf(shown.width.roundToInt(), shown.height.roundToInt()))
            assertTrue(shown.bottom <= compose.onNodeWithText("Back").fetchSemanticsNode().boundsInRoot.top)

            // the page's detector script reports a video
            val tab = scenario.selectedTab()
            waitFor { tab.detectState.detector != null }
            // The app's detector talks back through the JavaScript interface named
            // ReactNativeWebView; the shadow returns the object it registered.
            val bridge = shadowOf(tab.webView).getJavascriptInterface("ReactNativeWebView") as DetectJsBridge
            bridge.postMessage(
                """{"type":"video","data":{"type":"video","title":"Clip","url":"${base}page.html","headers":{},"sources":[{"src":"${base}a.mp4","type":"mp4"}]}}"""
            )
            // Polls until the message has produced a detected resource with status 2, before the
            // button is tapped.
            waitFor { tab.detectedResource?.status == 2 }
            compose.onNode(button).performClick()
            // The sheet counts as open once the "How to download" text shows; the title from the
            // message must be in it.
            compose.waitUntil(5_000) { compose.onAllNodesWithText("How to download").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText("Clip").assertExists()
        }
        // Shut down only after use has closed the scenario.
        server.shutdown()
    }

    @Test
    @Config(application = DownloaderComposeApplication::class)
    fun plusOnTheTabsScreenAddsASelectedBlankTabAndShowsIt() {
        lateinit var tabs: TabDao
        // The DAO comes from the app's own database provider, so the rows read are the ones the
        // app writes.
        startApp { tabs = it.component.databaseProvider.get().tabDao() }.use { scenario ->
            compose.waitUntil(5_000) { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
            // The first tab gets a loaded page so it can be told apart from the new blank tab.
            scenario.openAddress("https://example.com/")
            val first = scenario.selectedTab()
            // Tapping the tab count opens the tabs screen, which lists the first tab's URL.
            compose.onNodeWithText("1").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("https://example.com/").fetchSemanticsNodes().isNotEmpty() }
            // "+" is the first button of the bottom bar
            val plus = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .maxWith(compareBy({ it.boundsInRoot.bottom }, { -it.boundsInRoot.left }))
            // The + button is the clickable node lowest on the screen, and among those with the
            // same bottom, the leftmost, since left is negated in the comparator.
            compose.onNode(SemanticsMatcher("+") { it.id == plus.id }).performClick()
            // the count shows the stored row; the new tab is selected just after, on the IO thread
            compose.waitUntil(5_000) { compose.onAllNodesWithText("2").fetchSemanticsNodes().isNotEmpty() && scenario.selectedTab() !== first }
            val rows = runBlocking { tabs.getAllOrdered() }
            // The first row is no longer selected, and the new row with the higher id is.
            assertEquals(listOf(false, true), rows.map { it.selected })
            assertEquals(rows.last().id, scenario.selectedTab().id)
            // the new tab is blank and the first tab keeps its page
            assertEquals(listOf("https://example.com/", "about:blank"), rows.map { it.url })
            // Adding a tab does not reload the first tab's WebView.
            assertEquals("https://example.com/", shadowOf(first.webView).lastLoadedUrl)
        }
    }

    @Test
    @Config(application = DownloaderComposeApplication::class)
    fun addressTypedIntoANewTabStaysAndIsStoredInItsRow() {
        lateinit var db: AppDatabase
        startApp { db = it.component.databaseProvider.get() }.use { scenario ->
            compose.waitUntil(5_000) { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
            val first = scenario.selectedTab()
            // The menu button: a clickable sibling of the tab count that is neither the count
            // itself nor the address field.
            compose.onNode(hasClickAction() and hasAnySibling(hasText("1")) and !hasText("1") and !hasSetTextAction()).performClick()
            compose.onNodeWithText("New tab").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("2").fetchSemanticsNodes().isNotEmpty() && scenario.selectedTab() !== first }
            scenario.openAddress("https://example.com/")
            // the visit is stored in history, which redraws the main screen
            waitFor { runBlocking { db.historyWebsiteDao().findByUrl("https://example.com") } != null }
            // The history row is stored without the trailing slash, the form the client reports
            // for a visit.
            compose.waitForIdle()
            // The typed address is still loaded in the tab after the history redraw.
            assertEquals("https://example.com/", scenario.selectedTab().webView!!.url)
            // the tab count stores the tab's row on the way to the tabs screen
            compose.onNodeWithText("2").performClick()
            // The tab's row only gets its URL after the count is tapped, so the last row is
            // polled.
            waitFor { runBlocking { db.tabDao().getAllOrdered() }.last().url == "https://example.com/" }
        }
    }

    @Test
    @Config(application = DownloaderComposeApplication::class)
    fun webViewWhoseRendererIsGoneIsDestroyedAndReplaced() {
        startApp().use { scenario ->
            compose.waitUntil(5_000) { compose.onAllNodesWithText("1").fetchSemanticsNodes().isNotEmpty() }
            scenario.openAddress("https://example.com/")
            val dead = scenario.selectedTab().webView!!
            // onRenderProcessGone must return true, reporting the crash as handled; the detail
            // argument is null here.
            compose.runOnIdle { assertTrue(shadowOf(dead).webViewClient.onRenderProcessGone(dead, null)) }
            // The dead WebView is already destroyed when the callback returns.
            assertTrue(shadowOf(dead).wasDestroyCalled())
            // the tab starts over, and the next page opens in a new web view
            compose.waitForIdle()
            scenario.openAddress("https://example.com/")
            val next = scenario.selectedTab().webView!!
            // Opening a page again builds a new WebView rather than reusing the destroyed one.
            assertTrue(next !== dead)
            // The new view must both load the page and be attached to a parent view.
            compose.waitUntil(5_000) { shadowOf(next).lastLoadedUrl == "https://example.com/" && next.parent != null }
        }
    }

    @Test
    @Config(application = DownloaderComposeApplication::class)
    fun bookmarkShowsOnBookmarksScreenOpensItsPageAndIsDeletedThere() {
        lateinit var bookmarks: BookmarkDao
        startApp { bookmarks = it.component.databaseProvider.get().bookmarkDao() }.use { scenario ->
            val openBookmarks = {
                compose.waitUntil(5_000) { compose.onAllNodesWithText("Download").fetchSemanticsNodes().isNotEmpty() }
                compose.onNode(hasClickAction() and hasAnySibling(hasText("1")) and !hasText("1") and !hasSetTextAction()).performClick()
                compose.onNodeWithText("Bookmarks").performClick()
                // the bookmarks screen's rows show each address
                compose.waitUntil(5_000) { compose.onAllNodesWithText("https://m.facebook.com/").fetchSemanticsNodes().isNotEmpty() }
            }
            // The bookmark used here is in the fresh database without the test adding it.
            openBookmarks()
            // a tap opens the bookmark's page in the tab of the main screen
            compose.onNodeWithText("Facebook").performClick()
            // The selected tab's WebView may still be null just after the tap, hence the safe
            // call.
            compose.waitUntil(5_000) { scenario.selectedTab().webView?.let { shadowOf(it).lastLoadedUrl } == "https://m.facebook.com/" }
            // once per navigation: coming back from the tabs screen does not load it again over a typed page
            compose.onNode(hasSetTextAction()).performTextClearance()
            // The field was cleared first so the address is not appended to the bookmark's URL
            // still shown there.
            scenario.openAddress("https://example.com/")
            compose.onNodeWithText("1").performClick()
            compose.waitUntil(5_000) { compose.onAllNodesWithText("https://example.com/").fetchSemanticsNodes().isNotEmpty() }
            // Back leaves the tabs screen for the main screen, which must not load the bookmark
            // again.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.waitForIdle()
            // The last load must still be the typed page.
            assertEquals("https://example.com/", shadowOf(scenario.selectedTab().webView).lastLoadedUrl)

            // a long press selects it; the bar's delete button (its last) removes the selection
            openBookmarks()
            compose.onNodeWithText("Facebook").performTouchInput { longClick() }
            // Picks the topmost clickable node, and among equal tops, the rightmost: top is
            // negated and right is compared second.
            val delete = compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
                .maxWith(compareBy({ -it.boundsInRoot.top }, { it.boundsInRoot.right }))
            compose.onNode(SemanticsMatcher("delete") { it.id == delete.id }).performClick()
            // Polls the DAO until the bookmark's row is gone, then checks that no row shows its
            // title.
            waitFor { runBlocking { bookmarks.findByUrl("https://m.facebook.com/") } == null }
            compose.onAllNodesWithText("Facebook").assertCountEquals(0)
        }
    }
}
