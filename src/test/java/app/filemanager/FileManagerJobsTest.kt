/*
 * Tests the file manager's download list, private folder, password screens and device-video paging
 * against an in-memory Room database under Robolectric, and two selection flows inside the full
 * app. The view models built in setUp share one FileRepository and one Downloader. Their work runs
 * on IO threads and resumes on the main looper, so the tests either poll the database while idling
 * that looper or wait through the compose rule. store() inserts rows straight through the DAO, and
 * a real file is written beside a row whenever a test moves or deletes it.
 */
package app.filemanager

import android.app.Application
import android.content.Intent
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.paging.PagingSource
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.appstate.AppStateRepository
import app.data.file.FileItem
import app.data.file.FileDownloadDao
import app.data.file.FileRepository
import app.download.Downloader
import app.filemanager.detail.LocalVideoPagingSource
import app.filemanager.privatefile.PrivateFileScreen
import app.filemanager.privatefile.PwdSettingScreen
import app.filemanager.ui.FileManagerTabsScreen
import app.remoteconfig.RemoteConfigLocal.LocalRemoteConfig
import app.remoteconfig.RemoteConfigSnapshot
import app.setting.AppSettingRepository
import com.pririno.app.data.AppDatabase
import com.pririno.app.data.DefaultSettingsCallback
import com.pririno.app.downloadercompose.ui.app.UpdatePrivateFolderPwdReference
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel
import com.pririno.app.filemanager.LocalFile.LocalFileViewModel
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel
import com.pririno.app.filemanager.privateFile.PwdSettingViewModel
import com.pririno.video.downloader.DownloaderComposeApplication
import com.pririno.video.downloader.MainActivity
import com.pririno.video.downloader.launchMainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remoteconfig.RemoteConfigApi

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileManagerJobsTest {
    @get:Rule
    val compose = createComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase
    private lateinit var files: FileRepository
    private lateinit var downloads: FileManagerViewModel
    private lateinit var private: PrivateFileViewModel
    private lateinit var pwdSetting: PwdSettingViewModel

    @Before
    fun setUp() {
        // Initialised before the view models, because the Downloader they share works through
        // WorkManager.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).addCallback(DefaultSettingsCallback()).build()
        files = FileRepository(db.fileDao(), Dispatchers.IO)
        val appState = AppStateRepository(db.appStateDao(), Dispatchers.IO)
        val downloader = Downloader(app, Dispatchers.IO, files)
        downloads = FileManagerViewModel(app, files, AppSettingRepository(db.appSettingDao(), Dispatchers.IO), downloader, appState)
        private = PrivateFileViewModel(app, appState, files, downloader)
        pwdSetting = PwdSettingViewModel(appState)
    }

    @After
    fun tearDown() = db.close()

    /**
     * Folder 2 rows are the ones the public list leaves out, as the first test shows; dao defaults
     * to setUp's database, while the app tests pass the app's own.
     */
    private fun store(
        title: String, folder: Int = 1, path: String = File(app.filesDir, "$title.mp4").path, dao: FileDownloadDao = db.fileDao(),
    ): FileItem {
        val item = FileItem(
            title = title, path = path, mimeType = "video/mp4", totalBytes = 3, created = 1, modified = 1,
            referer = "https://example.org/$title", status = 200,
            networkInfo = FileItem.NetworkInfo2("https://example.org/$title.mp4", 0), folder = folder,
        )
        return runBlocking { item.copy(fileItemId = dao.insertFileItem(item)) }
    }

    /**
     * first() takes the row's current value, which is null once the row is deleted.
     */
    private fun row(id: Long): FileItem? = runBlocking { db.fileDao().observeFileItem(id).first() }

    /** Runs the main looper (where the view model's coroutines resume) until the row is as expected. */
    private fun awaitRow(id: Long, done: (FileItem?) -> Boolean): FileItem? {
        // Waits up to 5 s and checks the condition again after each idle. One more idle after the
        // loop lets queued main-thread work finish, and the row is returned whether or not the
        // condition held.
        val end = System.currentTimeMillis() + 5000
        while (!done(row(id)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return row(id)
    }

    /**
     * The screens under test read LocalRemoteConfig, so each composition below provides this
     * snapshot.
     */
    private val snapshot = RemoteConfigSnapshot(
        detector = "", splashAdEnableAfterStartTimes = 0, openAdEnableAfterStartTimes = 0, nativeAdListPositioning = 0,
        rewardedAdVpnFreeMinutes = 0, recommendLinks = emptyList(), diffSourceVideoPlayShowAdModConf = "",
        mainScreenShowAdInterval = 0, isReportDetail = false, ad = RemoteConfigApi.AdConfig("", "", "", "", "", ""),
        appOpenEnterAdInterval = 0, mainScreenShowDownloadAdMod = 0, videoPlayerShowAdMod = 0,
    )

    @Test
    fun downloadListShowsStoredPublicItems() {
        store("first clip")
        store("hidden clip", folder = 2)
        compose.setContent {
            CompositionLocalProvider(LocalRemoteConfig provides snapshot) {
                // Only the view model and the paged items matter here; the other arguments are
                // empty lambdas and fixed values.
                FileManagerTabsScreen(
                    0, {}, downloads, LocalFileViewModel(app), emptyMap(), { true }, {}, {}, { _, _, _, _ -> }, { _, _, _ -> },
                    mutableStateOf(0L), {}, 0, {}, {}, null, downloads.pagedFiles.collectAsLazyPagingItems(),
                )
            }
        }
        // Paging loads asynchronously, so the test waits for the public row to appear before
        // checking that the folder 2 row is absent.
        compose.waitUntil(5000) { compose.onAllNodesWithText("first clip").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("hidden clip").assertDoesNotExist()
    }

    @Test
    fun deleteRemovesRowAndFile() {
        val item = store("gone")
        File(item.path).writeText("abc")
        downloads.deleteItem(item)
        // the row goes first; the file is deleted after the downloader's cancel, so both are awaited
        assertNull(awaitRow(item.fileItemId) { it == null && !File(item.path).exists() })
        assertFalse(File(item.path).exists())
    }

    @Test
    fun moveToPrivateFolderAndBack() {
        val item = store("clip")
        File(item.path).writeText("abc")
        // Moving to folder 2 renames the file in place: "clip.mp4" becomes ".clip.a" in the same
        // directory.
        downloads.moveItemToFolder(item, 2)
        val hidden = awaitRow(item.fileItemId) { it?.folder == 2 }!!
        assertEquals(File(app.filesDir, ".clip.a").path, hidden.path)
        assertTrue(File(hidden.path).exists())
        // The private view model moves it back, restoring the original path and keeping the
        // contents.
        private.moveToFolderHandler(hidden, 1)
        val shown = awaitRow(item.fileItemId) { it?.folder == 1 }!!
        assertEquals(item.path, shown.path)
        assertEquals("abc", File(shown.path).readText())
    }

    @Test
    fun passwordSetThenWrongRefusedAndRightOpens() {
        store("secret clip", folder = 2)
        // A plain state switch replaces navigation: the setting screen's done callback flips it to
        // the private list.
        var screen by mutableStateOf("pwdSetting")
        compose.setContent {
            CompositionLocalProvider(LocalRemoteConfig provides snapshot) {
                if (screen == "pwdSetting") {
                    PwdSettingScreen(UpdatePrivateFolderPwdReference(pwdSetting), {}, { screen = "private" }, pwdSetting)
                } else {
                    PrivateFileScreen({}, private, private.pagedFiles.collectAsLazyPagingItems(), { _, _, _, _ -> }, { _, _, _ -> }, true, {}, 0)
                }
            }
        }
        // The password is typed twice, once to enter it and once to confirm it, and each entry is
        // submitted with the IME action.
        compose.onNode(hasSetTextAction()).apply { performTextInput("1234"); performImeAction() }
        compose.onNode(hasSetTextAction()).apply { performTextInput("1234"); performImeAction() }
        // The save completes off the main thread, so the stored password is polled for up to 5 s.
        runBlocking { withTimeout(5000) { while (db.appStateDao().get()?.privateFolderPwd != "1234") delay(20) } }
        assertEquals("private", screen)

        // On the private screen the same kind of field asks for the password, and a wrong one
        // shows the message.
        compose.onNode(hasSetTextAction()).apply { performTextInput("0000"); performImeAction() }
        compose.waitUntil(5000) { compose.onAllNodesWithText("Wrong password").fetchSemanticsNodes().isNotEmpty() }
        // Replacement rather than input, so the wrong digits are cleared first.
        compose.onNode(hasSetTextAction()).apply { performTextReplacement("1234"); performImeAction() }
        compose.waitUntil(5000) { compose.onAllNodesWithText("secret clip").fetchSemanticsNodes().isNotEmpty() }
    }

    /** A media store holding one video row, as the device's provider returns it. */
    class OneVideoProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(projection!!).apply {
                addRow(projection.map { column ->
                    when (column) {
                        MediaStore.MediaColumns._ID -> 7L
                        MediaStore.MediaColumns.DISPLAY_NAME -> "holiday.mp4"
                        MediaStore.MediaColumns.SIZE -> 2048L
                        // 90500 ms, which the paging source stores as 90 seconds.
                        MediaStore.Video.Media.DURATION -> 90500L
                        else -> 0L
                    }
                })
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    @Test
    fun deviceVideoRowFromMediaStoreRow() {
        // Registered under the media store authority, so the paging source's queries reach this
        // provider.
        Robolectric.setupContentProvider(OneVideoProvider::class.java, MediaStore.AUTHORITY)
        val page = runBlocking {
            // A refresh with key null and load size 5 loads the first page.
            LocalVideoPagingSource(app).load(PagingSource.LoadParams.Refresh(null, 5, false))
        } as PagingSource.LoadResult.Page
        val video = page.data.single()
        assertEquals("holiday.mp4", video.title)
        // The path is the content URI built from _ID 7, not a file path.
        assertEquals("content://media/external/video/media/7", video.path)
        assertEquals(2048L, video.totalBytes)
        assertEquals(90L, video.mediaMeta?.duration)
        assertEquals(200, video.status)
        assertEquals(1, page.nextKey)
    }

    @Test
    fun galleryFailureIsReportedToTheMenu() {
        val missing = store("missing")
        // This row's file was never written, so syncing it to the album fails and the call returns
        // false.
        assertFalse(downloads.syncItemsToAlbum(listOf(missing)))
    }

    @Test
    fun playlistFolderIsHiddenAndRestoredWithItsIndex() {
        val dir = File(app.filesDir, "show").apply { mkdirs() }
        File(dir, "index.m3u8").writeText("#EXTM3U")
        // A playlist is hidden by renaming its folder and its index together: show/index.m3u8
        // becomes .show/.index.a.
        val hidden = FileManagerViewModel.reorganizePath(File(dir, "index.m3u8").path, 2, "m3u8")
        assertEquals(File(app.filesDir, ".show/.index.a").path, hidden)
        assertTrue(File(hidden).exists())
        // Given folder 1 and the m3u8 extension, buildFolderPath reverses both renames.
        val shown = PrivateFileViewModel.buildFolderPath(hidden, 1, "m3u8")
        assertEquals(File(dir, "index.m3u8").path, shown)
        assertTrue(File(shown).exists())
    }

    /**
     * Set inside startWithThreeFiles to the app database's DAO, through which the share-and-delete
     * test checks the rows.
     */
    private lateinit var dao: FileDownloadDao

    /** Starts the app with three stored videos and opens the files screen. */
    private fun startWithThreeFiles(stored: MutableList<FileItem>): ActivityScenario<MainActivity> {
        // The rows go into the app's database from the launch block, before the files screen is
        // opened.
        val scenario = launchMainActivity { started ->
            dao = started.component.databaseProvider.get().fileDao()
            for (name in listOf("a", "b", "c")) {
                stored += store(name, dao = dao).also { File(it.path).writeText("abc") }
            }
        }
        // View opens the files screen; the wait for "c" makes sure the list has loaded the last
        // stored row.
        compose.onNodeWithText("View").performClick()
        compose.waitUntil(5000) { compose.onAllNodesWithText("c").fetchSemanticsNodes().isNotEmpty() }
        return scenario
    }

    /** Starts selection with the bar's third button beside the title (back, private folder, selection), ticks two rows. */
    private fun tickTwo() {
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("Files")))[2].performClick()
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onAllNodes(isToggleable())[1].performClick()
    }

    /** The selection bar's buttons: clear, select all, delete, share. */
    private fun selectionBar(index: Int) =
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("selected", substring = true, ignoreCase = true)))[index].performClick()

    @Test
    @Config(application = DownloaderComposeApplication::class)
    fun selectionBarSharesThenDeletesTheTickedFiles() {
        val stored = mutableListOf<FileItem>()
        startWithThreeFiles(stored).use {
            tickTwo()
            // Index 3 is share; Robolectric records the chooser intent without showing it.
            selectionBar(3)
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity?.action)
            // Sharing ended the selection.
            tickTwo()
            selectionBar(2)
            // The deletes run on the IO threads in real time, then resume on the main looper.
            compose.waitUntil(5000) { Thread.sleep(20); compose.waitForIdle(); stored.count { File(it.path).exists() } == 1 }
            // Exactly one of the three files survives, the one that was never ticked.
            val kept = stored.single { File(it.path).exists() }
            // The rows follow the files: only the kept item's row still exists.
            stored.forEach { assertEquals(it == kept, runBlocking { dao.observeFileItemDetails(it.fileItemId).first() } != null) }
        }
    }
}
