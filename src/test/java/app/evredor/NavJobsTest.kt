/*
 * Exercises dialogs, prompts, navigation helpers and a view model from the main screen package
 * under Robolectric, setting each composable into a bare ComponentActivity through the compose
 * rule. The callbacks are plain lambdas that count or record their arguments. Mutable state drives
 * recomposition, so one test can step a composable through several inputs and check what shows
 * after each. The last test builds DownloadComposeViewModel on an in-memory Room database and
 * reads its flows directly.
 */
package app.evredor

import android.app.Application
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.analytics2.DebugLogBuffer
import app.appstate.AppStateItem
import app.data.file.FileItem
import app.torrevik.ExitDialog
import androidx.compose.runtime.CompositionLocalProvider
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.appstate.AppStateRepository
import app.data.file.FileRepository
import app.state.AppState
import app.state.AppStateLocals
import app.tabs.db.TabRepository
import app.torrevik.WebViewState
import com.pririno.app.data.AppDatabase
import com.pririno.app.data.DefaultSettingsCallback
import com.pririno.app.downloadercompose.ui.app.DownloadComposeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavJobsTest {
    /**
     * The Android rule exposes the activity, which the tests use for its started intents, its
     * package name and its back dispatcher.
     */
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Finished rows with status 200; the path is derived from the id, which the play assertion
     * relies on.
     */
    private fun file(id: Long, mimeType: String) = FileItem(
        fileItemId = id, title = "clip $id", path = "/files/clip $id.mp4", mimeType = mimeType, totalBytes = 10,
        created = 1, modified = 1, referer = "", status = 200,
        networkInfo = FileItem.NetworkInfo2(uri = "http://127.0.0.1/clip", requiredNetworkType = 0),
    )

    @Test
    fun rateDialogAsksAfterTheSecondDownloadAndOpensTheStore() {
        var succeeded = 0
        // Two successful downloads with rated left at its default is the case in which the dialog
        // asks.
        compose.setContent { RateDialog(AppStateItem(downloadSucceedTimes = 2), {}, { succeeded++ }) }
        compose.onNodeWithText("Thanks for using the app!").assertExists()
        compose.onNodeWithText("Rate the app").performClick()
        // Robolectric records started intents without launching them, so the store intent is read
        // back from the activity's shadow.
        val started = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The market URI carries the app's own package name, so it points at this app's store
        // page.
        assertEquals("market://details?id=${compose.activity.packageName}", started.dataString)
        assertEquals(1, succeeded)
        compose.onNodeWithText("Thanks for using the app!").assertDoesNotExist()
    }

    @Test
    fun rateDialogStaysHiddenOnceRatedOrPastTheSecondDownload() {
        // rated = -1 keeps the dialog hidden even at two downloads, and three downloads hide it
        // too; of these cases, only two unrated downloads shows it.
        val state = mutableStateOf(AppStateItem(downloadSucceedTimes = 2, rated = -1))
        var cancelled = 0
        compose.setContent { RateDialog(state.value, { cancelled++ }, {}) }
        compose.onNodeWithText("Thanks for using the app!").assertDoesNotExist()
        state.value = AppStateItem(downloadSucceedTimes = 3)
        compose.onNodeWithText("Thanks for using the app!").assertDoesNotExist()
        // Back to the case that shows the dialog, so Cancel can be pressed; after one press it
        // stays closed.
        state.value = AppStateItem(downloadSucceedTimes = 2)
        compose.onNodeWithText("Cancel").performClick()
        assertEquals(1, cancelled)
        compose.onNodeWithText("Thanks for using the app!").assertDoesNotExist()
    }

    @Test
    fun downloadSuccessPromptPlaysTheFileByItsPathOncePerFile() {
        // The ids already announced; the composable adds each one through its last callback and
        // skips any id already in the list.
        val shown = mutableStateListOf<Long>()
        val item = mutableStateOf(file(5, "video/mp4"))
        var played: Pair<Long, String>? = null
        var viewed: Long? = null
        compose.setContent {
            DownloadSuccessBottomModal(item.value, {}, { id, path -> played = id to path }, { viewed = it }, shown, { shown.add(it) })
        }
        compose.onNodeWithText("clip 5").assertExists()
        // Play passes the file's id and its path, not its title.
        compose.onNodeWithText("Play").performClick()
        assertEquals(5L to "/files/clip 5.mp4", played)
        compose.onNodeWithText("clip 5").assertDoesNotExist()
        // The same file again is not announced twice; an image is offered for viewing.
        item.value = file(5, "video/mp4").copy(title = "clip 5 again")
        compose.onNodeWithText("clip 5 again").assertDoesNotExist()
        // An image gets View instead of Play, and its id goes to the view callback.
        item.value = file(6, "image/png")
        compose.onNodeWithText("View").performClick()
        assertEquals(6L, viewed)
        // Each file id is recorded once, in the order shown, although id 5 came twice.
        assertEquals(listOf(5L, 6L), shown.toList())
    }

    @Test
    fun logViewerShowsTheDebugLogBuffer() {
        // DebugLogBuffer is shared, so an entry added before composition shows on the screen; the
        // substring match lets the line carry other text around the entry.
        DebugLogBuffer.addLogEntry("share: Bundle[{}]")
        compose.setContent { LogViewScreen() }
        compose.onNodeWithText("share: Bundle[{}]", substring = true).assertExists()
    }

    @Test
    fun navActionsOpenTheGraphRoutesWithTheirArguments() {
        lateinit var nav: NavHostController
        compose.setContent {
            nav = rememberNavController()
            // The graph declares the route patterns that AppNavActions navigates to, with Text
            // screens that print their arguments, so each navigation is checked by what appears.
            NavHost(nav, "mainScreen?url={url}") {
                composable("mainScreen?url={url}") { Text("main ${it.arguments?.getString("url")}") }
                composable("files") { Text("files") }
                composable("files/private?showLogin={showLogin}") { Text("private ${it.arguments?.getString("showLogin")}") }
                // Only idx is declared as Int and read with getInt; the other arguments are read
                // as strings.
                composable(
                    "video/{fileId}?idx={idx}&path={path}&from={from}",
                    listOf(navArgument("idx") { type = NavType.IntType })
                ) { Text("video ${it.arguments?.getString("fileId")} ${it.arguments?.getInt("idx")} ${it.arguments?.getString("from")}") }
            }
        }
        val actions = AppNavActions(nav)
        // runOnIdle runs each navigation on the UI thread once composition has settled.
        compose.runOnIdle { actions.videoAction("5", "clip.mp4", 2, "files") }
        // fileId 5, idx 2 and from "files" come through the route; the path argument is not
        // printed.
        compose.onNodeWithText("video 5 2 files").assertExists()
        compose.runOnIdle { actions.privateFilesAction(true) }
        compose.runOnIdle { actions.privateFilesAction(true) }
        compose.onNodeWithText("private true").assertExists()
        // single top: the second call did not stack another private-files entry
        compose.runOnIdle { nav.popBackStack() }
        // Popping the one private-files entry leads straight back to the video screen.
        compose.onNodeWithText("video 5 2 files").assertExists()
        compose.runOnIdle { actions.openUrlAction("https://example.org") }
        compose.onNodeWithText("main https://example.org").assertExists()
        // the url's own '?' and '&' stay part of the url argument
        compose.runOnIdle { actions.openUrlAction("https://example.org/a?b=1&c=2") }
        compose.onNodeWithText("main https://example.org/a?b=1&c=2").assertExists()
    }

    @Test
    fun exitDialogClosesOnBackAndSendsTheAppToTheBackground() {
        val visible = mutableStateOf(true)
        compose.setContent { ExitDialog(visible.value) { visible.value = it } }
        compose.onNodeWithText("Exit the app?").assertExists()
        // The back press goes through the activity's dispatcher on the UI thread, the same way a
        // system back press would.
        compose.runOnUiThread { compose.activity.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Exit the app?").assertDoesNotExist()
        // The dialog reports false through its callback, and the test's state then removes it.
        assertEquals(false, visible.value)
    }

    @Test
    fun clipboardUrlDialogOpensTheCopiedLinkInTheCurrentTab() {
        // A tab at about:blank; after Open it must hold the copied link.
        val tab = WebViewState("about:blank", MutableStateFlow(0))
        var openedElsewhere: String? = null
        compose.setContent {
            val nav = rememberNavController()
            // EvreDor reads AppState from this composition local, so one is provided, built from
            // fixed flows.
            CompositionLocalProvider(AppStateLocals.localAppState provides AppState(flowOf(true), flowOf("light"), flowOf("en"))) {
                NavHost(nav, "mainScreen?url={url}") {
                    // The second argument is the copied link; the last callback records a link
                    // opened any other way and must stay null.
                    composable("mainScreen?url={url}") { EvreDor(tab, "https://example.org/a", nav) { openedElsewhere = it } }
                }
            }
        }
        compose.onNodeWithText("Open the copied link?").assertExists()
        compose.onNodeWithText("Open").performClick()
        assertEquals("https://example.org/a", tab.getUrl())
        assertEquals(null, openedElsewhere)
        compose.onNodeWithText("Open the copied link?").assertDoesNotExist()
    }

    @Test
    fun viewModelStoresTheRateAnswerAndFindsTheNewDownload() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Application>()
        // allowMainThreadQueries lets the DAO calls below run directly inside runBlocking.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).addCallback(DefaultSettingsCallback())
            .allowMainThreadQueries().build()
        val files = FileRepository(db.fileDao(), Dispatchers.IO)
        val vm = DownloadComposeViewModel(files, AppStateRepository(db.appStateDao(), Dispatchers.IO), TabRepository(db.tabDao(), Dispatchers.IO))
        // cancelRate stores rated = -1, and the write lands asynchronously, so the flow is awaited
        // until rated is non-zero.
        vm.cancelRate()
        assertEquals(-1, vm.appStateFlow.first { it.rated != 0 }.rated)
        // created is set to now, and the view model's newest successful download must be this row.
        val id = db.fileDao().insertFileItem(file(0, "video/mp4").copy(created = System.currentTimeMillis()))
        assertEquals(id, vm.newestDownloadSuccessFileItem().first { it != null }!!.fileItemId)
        db.close()
    }
}

