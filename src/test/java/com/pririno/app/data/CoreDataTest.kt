/*
 * Checks the Room database and the app's dependency component under Robolectric, using the real
 * application class. Each test clears the process-wide AppDatabase instance so the component's
 * provider opens a new database. The tests then exercise seeding, schema validation, app state
 * counters, settings, tabs, bookmarks, history and file items through their repositories. tearDown
 * closes and clears the instance so the next test never reuses an open database.
 */
package com.pririno.app.data

import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.TestListenableWorkerBuilder
import app.appstate.CreateDownloadTimesFlow
import app.appstate.DownloadScreenADShowTsFlow
import app.appstate.ImageViewTimesFlow
import app.appstate.MainScreenADShowTsFlow
import app.appstate.PlayTimesFlow
import app.appstate.updateWithStartup
import app.bookmark.BookmarkItem
import app.data.file.FileItem
import app.data.file.insertFileItemAndHeaders
import app.di.AppComponent
import app.history.HistoryWebsiteItem
import app.settingsstore.SettingsStore
import app.tabs.db.SiteInfo
import app.tabs.db.TabRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.pririno.app.downloadservice.DownloadWorker
import com.pririno.video.downloader.DownloaderComposeApplication
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.internal.modules.ApplicationContextModule
import di.CoreEntryPoint
import dispatcher.DispatcherModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreDataTest {
    /**
     * Under Robolectric the application is the app's own class, which holds the component and the
     * worker factory used below.
     */
    private val app: DownloaderComposeApplication = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    @Before
    fun setUp() {
        // The database instance is process-wide; each test starts from its own fresh install.
        AppDatabase.instance = null
        // With the instance cleared, this get opens a new database and seeds it.
        db = app.component.databaseProvider.get()
    }

    @After
    fun tearDown() {
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    @Test
    fun freshInstallIsSeededAndPassesTheSchemaCheck() = runBlocking {
        // The seeded install has Google as search engine, a zeroed app state row and one selected
        // about:blank tab.
        val settings = db.appSettingDao().observe().first()
        assertEquals("Google", settings.searchEngine)
        assertEquals(0L, db.appStateDao().get()!!.startUpTimes)
        val tab = db.tabDao().getAllOrdered().single()
        assertTrue(tab.selected)
        assertEquals("about:blank", tab.url)
        // Without its identity row Room validates every table against the expected schema.
        db.openHelper.writableDatabase.execSQL("DROP TABLE room_master_table")
        // Closing and clearing the instance forces the next get to open the file again, so the
        // schema check runs on that reopen.
        db.close()
        AppDatabase.instance = null
        // A new component is built on the same application context, so its provider holds no
        // database yet. The reopened database still shows exactly one tab.
        db = AppComponent(ApplicationContextModule(app)).databaseProvider.get()
        assertEquals(1, db.tabDao().getAllOrdered().size)
    }

    @Test
    fun appStateCountsReadZeroWhileTheStateRowIsMissing() = runBlocking {
        // Room does not let clearAllTables run on the main thread, so this runs on the IO
        // dispatcher.
        withContext(Dispatchers.IO) { db.clearAllTables() }
        val state = db.appStateDao().observeAppState()
        // With the state row gone, each of these five flows must still emit 0 as its first value.
        listOf(PlayTimesFlow(state), ImageViewTimesFlow(state), CreateDownloadTimesFlow(state), DownloadScreenADShowTsFlow(state), MainScreenADShowTsFlow(state))
            .forEach { assertEquals(0L, it.first()) }
    }

    @Test
    fun appComponentHandsOutEachProvidersObject() {
        // Analytics and remote config need Firebase, which its content provider starts only after
        // the application under Robolectric.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        val c = app.component
        // Each provider is asked twice. assertSame passes only when both calls hand out the same
        // object.
        listOf(c.databaseProvider, c.appSettingRepositoryProvider, c.fileRepositoryProvider, c.appStateRepositoryProvider,
            c.cronetEngineProvider, c.downloadContractProvider, c.hlsParserProvider, c.dashXmlProvider,
            c.storageProvider, c.dataRepositoryProvider, c.historyProvider, c.mediaProvider, c.bookmarkRepositoryProvider,
            c.analyticsLoggerProvider, c.videoProvider, c.downloaderProvider, c.historyWebsiteRepositoryProvider, c.appScopeProvider
        ).forEach { assertSame(it.get(), it.get()) }
        // WorkManager's factory builds the download worker with its dependencies.
        val worker = TestListenableWorkerBuilder<DownloadWorker>(app).setWorkerFactory(app.workerFactory).build()
        assertTrue(worker is DownloadWorker)
        // The entry point's contextWrapper must resolve to the SettingsStore binding.
        val store = EntryPointAccessors.fromApplication(app, CoreEntryPoint::class.java).contextWrapper()
        assertTrue(store is SettingsStore)
    }

    @Test
    fun appStateCountersAndSettingsUpdate() = runBlocking {
        val appState = app.component.appStateRepositoryProvider.get()
        // One startup takes startUpTimes from 0 to 1 and stamps latestStartupTime. The two
        // increments of 1 then take downloadSucceedTimes from 0 to 2.
        appState.updateWithStartup()
        appState.incDownloadSucceedTimes(1)
        appState.incDownloadSucceedTimes(1)
        appState.updateClickHintModalState(2)
        val state = appState.getAppState()
        assertEquals(1L, state.startUpTimes)
        assertTrue(state.latestStartupTime > 0)
        assertEquals(2L, state.downloadSucceedTimes)
        assertEquals(2, state.clickHintModalState)

        val settings = app.component.appSettingRepositoryProvider.get()
        // Copies the current row so only theme and locale change.
        settings.updateAppSettingItem(settings.observeSettings().first().copy(theme = "dark", locale = "pt-BR"))
        assertEquals("dark", settings.observeSettings().first().theme)
        val wrapped = app.component.provideSettingsStore().wrap(app)
        // The stored tag pt-BR becomes the wrapped context's first locale, which Locale.toString
        // prints as pt_BR.
        assertEquals("pt_BR", wrapped.resources.configuration.locales[0].toString())
    }

    @Test
    fun tabsKeepOneCurrentAndRemove() = runBlocking {
        // Built by hand on the tab DAO. The first tab read is the one seeded at install.
        val tabs = TabRepository(db.tabDao(), DispatcherModule.provideDispatcher())
        val first = tabs.getAllSiteInfos().single()
        // Inserting a selected tab leaves it as the only selected one, even though the seeded tab
        // was selected.
        val id = tabs.insertSelectedSiteInfo(SiteInfo(title = "a", url = "https://a.test/", selected = true))
        tabs.insertSiteInfo(SiteInfo(title = "b", url = "https://b.test/"))
        assertEquals(listOf(id), tabs.getAllSiteInfos().filter { it.selected }.map { it.id })
        // Updating the seeded tab as selected moves the selection back to it alone.
        tabs.updateSiteInfo(first.copy(selected = true))
        assertEquals(listOf(first.id), tabs.getAllSiteInfos().filter { it.selected }.map { it.id })
        tabs.deleteSiteInfo(id)
        assertNull(tabs.getSiteInfo(id))
        // One of three tabs was removed, leaving the seeded tab and b.
        assertEquals(2, db.tabDao().countTabItems().first())
    }

    @Test
    fun bookmarkAddAndDeleteById() = runBlocking {
        val bookmarks = app.component.bookmarkRepositoryProvider.get()
        // The id returned by insert must be the one later found by URL and reported as the highest
        // id.
        val id = bookmarks.insert(BookmarkItem(0, "Site", "https://site.test/", null))
        assertEquals(id, bookmarks.findByUrl("https://site.test/")!!.bookmarkItemId)
        assertEquals(id, bookmarks.maxId().first())
        bookmarks.delete(id)
        assertEquals(0L, bookmarks.count())
    }

    @Test
    fun historyKeepsOneRowPerUrlAndAtMostOneHundred() = runBlocking {
        val history = app.component.historyWebsiteRepositoryProvider.get()
        val id = history.insert(HistoryWebsiteItem(0, "https://0.test/", 1))
        // Inserting the same URL again returns the first row's id, so a revisit updates one row
        // instead of adding a second.
        assertEquals(id, history.insert(HistoryWebsiteItem(0, "https://0.test/", 2)))
        // 100 new URLs stamped 11 to 110 bring the distinct URLs to 101, one more than the cap.
        for (i in 1..100) history.insert(HistoryWebsiteItem(0, "https://$i.test/", 10L + i))
        val rows = db.historyWebsiteDao().getAll().first()
        // The cap keeps 100 of the 101 URLs.
        assertEquals(100, rows.size)
        // The revisited url was the oldest row once the cap was reached.
        assertTrue(rows.none { it.url == "https://0.test/" })
    }

    @Test
    fun fileItemIsStoredWithItsHeaders() = runBlocking {
        val files = app.component.fileRepositoryProvider.get()
        val item = FileItem(title = "v.mp4", path = "/v.mp4", mimeType = "video/mp4", totalBytes = 0, created = 1,
            modified = 1, referer = "https://r.test/", networkInfo = FileItem.NetworkInfo2("https://r.test/v.mp4", 0))
        // Headers go in as name-value pairs and are saved with the item under the returned id.
        val id = files.insertFileItemAndHeaders(item, listOf("Referer" to "https://r.test/", "Cookie" to "a=1"))
        val stored = files.findFileItemWithHeaders(id)!!
        assertEquals("https://r.test/v.mp4", stored.item.networkInfo.uri)
        // Names are compared as a set, so the order the headers are stored in does not matter.
        assertEquals(setOf("Referer", "Cookie"), stored.headers.map { it.name }.toSet())
    }
}
