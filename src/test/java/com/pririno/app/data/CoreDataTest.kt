package com.pririno.app.data

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.appstate.AppStateRepository
import app.appstate.updateWithStartup
import app.bookmark.BookmarkItem
import app.bookmark.BookmarkRepository
import app.history.HistoryWebsiteItem
import app.history.HistoryWebsiteRepository
import app.setting.AppSettingRepository
import app.settingsstore.SettingsStore
import app.tabs.db.SiteInfo
import app.tabs.db.TabRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoreDataTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase

    /** Opens the database file the way the app component builds it. */
    private fun open(): AppDatabase = Room.databaseBuilder(context, AppDatabase::class.java, "downloader-compose-db")
        .addCallback(DefaultSettingsCallback()).fallbackToDestructiveMigration().build()

    @Before
    fun setUp() {
        db = open()
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun freshInstallIsSeededAndPassesTheSchemaCheck() = runBlocking {
        val settings = db.appSettingDao().observe().first()
        assertEquals("Google", settings.searchEngine)
        assertEquals(0L, db.appStateDao().get()!!.startUpTimes)
        val tab = db.tabDao().getAllOrdered().single()
        assertTrue(tab.selected)
        assertEquals("about:blank", tab.url)
        // Without its identity row Room validates every table against the expected schema.
        db.openHelper.writableDatabase.execSQL("DROP TABLE room_master_table")
        db.close()
        db = open()
        assertEquals(1, db.tabDao().getAllOrdered().size)
    }

    @Test
    fun appStateCountersAndSettingsUpdate() = runBlocking {
        val appState = AppStateRepository(db.appStateDao(), Dispatchers.IO)
        appState.updateWithStartup()
        appState.incDownloadSucceedTimes(1)
        appState.incDownloadSucceedTimes(1)
        appState.updateClickHintModalState(2)
        val state = appState.getAppState()
        assertEquals(1L, state.startUpTimes)
        assertTrue(state.latestStartupTime > 0)
        assertEquals(2L, state.downloadSucceedTimes)
        assertEquals(2, state.clickHintModalState)

        val settings = AppSettingRepository(db.appSettingDao(), Dispatchers.IO)
        settings.updateAppSettingItem(settings.observeSettings().first().copy(theme = "dark", locale = "pt-BR"))
        assertEquals("dark", settings.observeSettings().first().theme)
        val wrapped = SettingsStore(settings).wrap(context)
        assertEquals("pt_BR", wrapped.resources.configuration.locales[0].toString())
    }

    @Test
    fun tabsKeepOneCurrentAndRemove() = runBlocking {
        val tabs = TabRepository(db.tabDao(), Dispatchers.IO)
        val first = tabs.getAllSiteInfos().single()
        val id = tabs.insertSelectedSiteInfo(SiteInfo(title = "a", url = "https://a.test/", selected = true))
        tabs.insertSiteInfo(SiteInfo(title = "b", url = "https://b.test/"))
        assertEquals(listOf(id), tabs.getAllSiteInfos().filter { it.selected }.map { it.id })
        tabs.updateSiteInfo(first.copy(selected = true))
        assertEquals(listOf(first.id), tabs.getAllSiteInfos().filter { it.selected }.map { it.id })
        tabs.deleteSiteInfo(id)
        assertNull(tabs.getSiteInfo(id))
        assertEquals(2, db.tabDao().countTabItems().first())
    }

    @Test
    fun bookmarkAddAndDeleteById() = runBlocking {
        val bookmarks = BookmarkRepository(db.bookmarkDao(), Dispatchers.IO)
        val id = bookmarks.insert(BookmarkItem(0, "Site", "https://site.test/", null))
        assertEquals(id, bookmarks.findByUrl("https://site.test/")!!.bookmarkItemId)
        assertEquals(id, bookmarks.maxId().first())
        bookmarks.delete(id)
        assertEquals(0L, bookmarks.count())
    }

    @Test
    fun historyKeepsOneRowPerUrlAndAtMostOneHundred() = runBlocking {
        val history = HistoryWebsiteRepository(db.historyWebsiteDao(), Dispatchers.IO)
        val id = history.insert(HistoryWebsiteItem(0, "https://0.test/", 1))
        assertEquals(id, history.insert(HistoryWebsiteItem(0, "https://0.test/", 2)))
        for (i in 1..100) history.insert(HistoryWebsiteItem(0, "https://$i.test/", 10L + i))
        val rows = db.historyWebsiteDao().getAll().first()
        assertEquals(100, rows.size)
        // The revisited url was the oldest row once the cap was reached.
        assertTrue(rows.none { it.url == "https://0.test/" })
    }
}
