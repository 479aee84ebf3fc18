/*
 * Builds the main browser screen for one navigation entry. It gets MainScreenViewModel and
 * ResolutionViewModel from the entry, turns their flows into Compose state, and starts one effect
 * for the notification permission and one for the unwatch count. It applies a URL given in the
 * route at most once per entry and passes everything, together with navigation and tab callbacks,
 * to MainScreen. The entry's saved state holds the "urlApplied" flag that makes the URL step run
 * only once.
 */
package com.pririno.app.downloadercompose.ui.app

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.appstate.AppStateItem
import app.appstate.CreateDownloadTimesFlow
import app.appstate.MainScreenADShowTsFlow
import app.appstate.StartupTimesFlow
import app.evredor.AppNavActions
import app.setting.AppSettingItem
import app.torrevik.MainScreen
import com.pririno.app.torrevik.WebViewState
import com.pririno.app.torrevik.viewmodel.MainScreenViewModel
import com.pririno.app.torrevik.viewmodel.ResolutionViewModel
import com.pririno.app.torrevik.viewmodel.TabsViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** The "mainScreen?url={url}" route as the nav graph calls it: BrowserScreenContent's wiring of MainScreen. */
@Composable
internal fun MainScreenRoute(
    tutorialSeen: State<Boolean>,
    tabsViewModel: TabsViewModel,
    navActions: AppNavActions,
    appState: State<AppStateItem>,
    canShowUnwatch: Boolean,
    setCanShowUnwatch: (Boolean) -> Unit,
    leftMainScreen: MutableState<Boolean>,
    context: Context,
    browserState: State<WebViewState>,
    entry: NavBackStackEntry,
) {
    // Resolved through the LocalViewModelStoreOwner that the composable wrapper provides, so the
    // view model belongs to this entry.
    val model: MainScreenViewModel = viewModel()
    val appSettingItem = model.appSettingFlow.collectAsState(AppSettingItem())
    // The mapped flow is remembered per model; building it anew on each recomposition would
    // restart collection each time. A null badge count is shown as 0.
    val fileBadgeCount = remember(model) { model.fileBadgeCountFlow.map { it ?: 0 } }.collectAsState(0)
    // The key is the State object and not its value, so the effect restarts only when a different
    // State is passed, not when the flag changes.
    LaunchedEffect(tutorialSeen) { NotificationPermissionCoroutine(tutorialSeen, navActions, context) }
    // Runs once per entry into composition.
    LaunchedEffect(Unit) { UnwatchCountCoroutine(model) }
    // A URL passed through the route is opened once per navigation: the entry's saved state records that it was applied;
    // "about:blank" skips everything, the string "null" is marked applied without being loaded.
    val urlVal: String? = entry.arguments?.getString("url")
    if (urlVal != null && urlVal != "about:blank" && entry.savedStateHandle.get<Boolean>("urlApplied") != true) {
        if (urlVal != "null") {
            browserState.value.onUrlChanged(urlVal)
            browserState.value.pendingFlagSetter(true)
        }
        // Set for "null" too, so that value is not checked again.
        entry.savedStateHandle["urlApplied"] = true
    }
    val resolutionViewModel: ResolutionViewModel = viewModel()
    // Reading value here makes this route recompose on every new tab list and hands MainScreen a
    // plain list.
    val tabItems = model.tabListFlow.collectAsState(emptyList()).value
    val tabsCount = model.tabCountFlow.collectAsState(0)
    // Nulls are dropped, so the derived counters wait for a stored app state. The flow is
    // remembered, and the three counter flows are keyed on it, so they are not rebuilt on each
    // recomposition.
    val appStateFlow = remember(resolutionViewModel) { resolutionViewModel.appStateRepository.getAppStateFlow().filterNotNull() }
    val createDownloadTimes = remember(appStateFlow) { CreateDownloadTimesFlow(appStateFlow) }.collectAsState(0L)
    val bookmarkList = model.bookmarkFlow.collectAsState(emptyList()).value
    val maxBookmarkId: Long = model.maxBookmarkIdFlow.collectAsState(0L).value
    val adShowTs = remember(appStateFlow) { MainScreenADShowTsFlow(appStateFlow) }.collectAsState(0L)
    val allFileItems = resolutionViewModel.fileItemRepository.observeFileItems(1).collectAsState(emptyList())
    val historyWebsiteItems = model.historyWebsiteFlow.collectAsState(emptyList()).value
    val startupTimes = remember(appStateFlow) { StartupTimesFlow(appStateFlow) }.collectAsState(0L)
    // Built again on each recomposition.
    val addTabWebView = AddTabWebViewRef(tabsViewModel)
    val addBookmark = AddBookmarkReference(model)
    // Arguments are positional and must keep MainScreen's parameter order. The adapter lambdas
    // turn a null title or source into "", and the bookmark lambda throws on a null item.
    MainScreen(
        browserState.value,
        appSettingItem,
        fileBadgeCount,
        model.download,
        model.unwatchCountState.value,
        canShowUnwatch,
        setCanShowUnwatch,
        tabItems,
        tabsCount,
        { url, title, select -> addTabWebView(url, title.orEmpty(), select) },
        SelectWebViewFunction(tabsViewModel),
        UpdateWebViewUrlReference(model),
        navActions.filesAction,
        navActions.videoAction,
        { fileId, idx, from -> navActions.imageAction(fileId, idx, from.orEmpty()) },
        navActions.helpAction,
        { navActions.selectedSettingAction("") },
        navActions.tabsAction,
        navActions.vpnServersAction,
        createDownloadTimes,
        { resolutionViewModel.updateCreateDownloadTimes(it) },
        resolutionViewModel.visibleState,
        resolutionViewModel.onVisibilityChanged,
        bookmarkList,
        { item -> model.addBookmark(item!!) },
        maxBookmarkId,
        navActions.bookmarksAction,
        adShowTs,
        model.updateAdShowTs,
        navActions.mainScreenAction,
        AddHistoryRef(model),
        historyWebsiteItems,
        allFileItems,
        0,
        leftMainScreen,
        LogVpnStatusRef(model),
        startupTimes,
        appState.value.clickHintModalState,
        model.updateClickHintModalState,
    )
}
