/*
 * Builds the app's root navigation host and the overlays drawn around it. It creates view models
 * at the composable's own owner scope and shares them with the routes. One effect registers a
 * destination listener, a process lifecycle observer and a new-intent listener, and unregisters
 * them on disposal. Each route string is mapped to its screen composable. Download-success, rating
 * and clip URL UI are composed alongside the host and navigate through the same AppNavActions.
 */
package com.pririno.app.downloadercompose.ui.app

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.work.WorkManager
import app.evredor.AppNavActions
import app.evredor.LogViewScreen as CheckedContent
import app.evredor.EvreDor as ClipUrlDialog
import app.evredor.DownloadSuccessBottomModal as DownloadSuccessPrompt
import app.evredor.NewIntentListener
import app.evredor.RateDialog
import app.appstate.AppStateItem
import app.state.AppStateLocals.localAppState as LocalAppStatus
import app.analytics2.DebugLogBuffer
import com.pririno.app.applovin.AdActivityHelper
import com.pririno.app.torrevik.viewmodel.TabsViewModel

@Composable
internal fun DownloaderComposeNavGraph(
    navController: NavHostController = rememberNavController(),
) {
    // These view models are created outside NavHost, so they belong to the hosting owner rather
    // than a back stack entry; passing tabsViewModel into MainScreenRoute and TabsRoute gives both
    // screens one shared instance.
    val downloadViewModel: DownloadComposeViewModel = viewModel()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Starts false until the app status flow emits, so the first composition treats the help
    // tutorial as not yet seen.
    val tutorialSeen = LocalAppStatus.current.isShowHelp.collectAsState(initial = false)
    val navActions = remember { AppNavActions(navController) }
    // Remembered across recompositions but not saved state; MainScreenRoute gets both the value
    // and its setter.
    val (firstShow, setFirstShow) = remember { mutableStateOf(true) }
    val tabsViewModel: TabsViewModel = viewModel()
    val selectedTabState = remember { tabsViewModel.selectedTabState }
    val evreDorViewModel: EvreDorViewModel = viewModel()
    // Written by BrowserDestinationListener and read by MainScreenRoute, so both see the same
    // remembered MutableState.
    val leftMainScreen = remember { mutableStateOf(false) }
    val workManager = WorkManager.getInstance(context)
    val lifecycle = ProcessLifecycleOwner.get().lifecycle

    // Keyed on the process lifecycle, which is one object for the whole process, so registration
    // happens once per entry into composition; onDispose undoes each of the three registrations so
    // no listener outlives this composable.
    DisposableEffect(lifecycle) {
        val newIntentListener = NewIntentListener(context)
        val destinationListener = BrowserDestinationListener(leftMainScreen)
        val lifecycleObserver = ComposeLifecycleObserver(
            scope = scope,
            downloadViewModel = downloadViewModel,
            webViewState = selectedTabState,
            workManager = workManager,
            context = context,
            evreDorViewModel = evreDorViewModel,
            navigator = navController,
            tabsViewModel = tabsViewModel
        )
        navController.addOnDestinationChangedListener(destinationListener)

        lifecycle.addObserver(lifecycleObserver)
        // If the context does not resolve to a ComponentActivity, the new-intent listener is
        // neither added nor removed.
        val activity = AdActivityHelper.findActivity(context) as? ComponentActivity
        activity?.addOnNewIntentListener(newIntentListener)
        lifecycle.currentState

        onDispose {
            navController.removeOnDestinationChangedListener(destinationListener)
            lifecycle.removeObserver(lifecycleObserver)
            activity?.removeOnNewIntentListener(newIntentListener)
        }
    }

    // Composed on every pass with the selected tab, the current clipUrl value and the open-URL
    // action.
    ClipUrlDialog(selectedTabState.value, evreDorViewModel.clipUrl.value, navController, navActions.openUrlAction)

    // Until the flow emits, a default AppStateItem is used, and the same state object is handed to
    // MainScreenRoute.
    val appState = downloadViewModel.appStateFlow.collectAsState(initial = AppStateItem())
    RateDialog(appState.value, downloadViewModel::cancelRate, downloadViewModel::succeedRate)

    // The start route string must match the one BrowserDestinationListener compares against; if
    // they differ, the first destination would already set leftMainScreen to true.
    NavHost(navController, "mainScreen?url={url}") {
        composable("browser") { BrowserRoute(navActions) }
        composable("files") { FilesRoute(navActions, navController) }
        composable("files/private?showLogin={showLogin}") { PrivateFileRoute(navActions, navController, it) }
        composable("file/pwdSetting") { PwdSettingRoute(navController, navActions) }
        // idx is declared IntType so it is parsed as an integer; the other three arguments stay
        // strings.
        composable(
            "video/{fileId}?idx={idx}&path={path}&from={from}",
            listOf(
                navArgument("fileId") { type = NavType.StringType },
                navArgument("path") { type = NavType.StringType },
                navArgument("idx") { type = NavType.IntType },
                navArgument("from") { type = NavType.StringType }
            )
        ) { VideoRoute(navController, navActions, it) }
        composable(
            "image/{fileId}?idx={idx}&from={from}",
            listOf(
                navArgument("fileId") { type = NavType.StringType },
                navArgument("from") { type = NavType.StringType }
            )
        ) { ImageRoute(navActions, navController, it) }
        // This route receives the graph's coroutine scope, which lives as long as this composable,
        // not as long as the back stack entry.
        composable("appSetting?selected={selected}") { AppSettingRoute(navActions, navController, scope, it) }
        composable("appSetting/locale") { LocaleSettingRoute(navController) }
        composable("appSetting/theme") { ThemeSettingRoute(navController) }
        composable("appSetting/searchEngine") { SearchEngineSettingRoute(navController) }
        composable("appSetting/privacy") { PrivacySettingRoute(navController) }
        composable("appSetting/help") { HelpRoute(navController) }
        composable("mainScreen?url={url}") {
            MainScreenRoute(
                tutorialSeen,
                tabsViewModel,
                navActions,
                appState,
                firstShow,
                setFirstShow,
                leftMainScreen,
                context,
                selectedTabState,
                it
            )
        }
        composable("tabs") { TabsRoute(tabsViewModel, navActions, navController) }
        composable("bookmarks") { BookmarksRoute(navActions, navController) }
        composable("purchase") { PurchaseRoute(navActions, navController) }
        composable("adTest") { AdTestRoute(navController) }
    }

    // The video callback encodes the path so its slashes do not split the route: /sdcard/a b.mp4
    // becomes %2Fsdcard%2Fa%20b.mp4. It opens with idx -1, while the image callback uses idx 0,
    // and both set from to other.
    DownloadSuccessPrompt(
        downloadViewModel.newestDownloadSuccessFileItem().collectAsState(initial = null).value,
        navActions.filesAction,
        { id: Long, path: String ->
            navActions.videoAction(id.toString(), Uri.encode(path), -1, "other")
        },
        { id: Long ->
            navActions.imageAction(id.toString(), 0, "other")
        },
        downloadViewModel.alreadyIds,
        downloadViewModel::addAlreadyId
    )
    // The debug log overlay is drawn only while debug logging is switched on in the settings.
    if (DebugLogBuffer.isLoggingEnabled(context)) {
        CheckedContent()
    }
}
