/*
 * Renders the main browser destination as a navigation composable. It receives the back stack
 * entry and an explicit Composer, and gets a MainScreenViewModel and a ResolutionViewModel from
 * the local ViewModelStoreOwner. It turns their flows into Compose State, opens any URL carried in
 * the route, and passes everything by position to MainScreen. Callback wrappers such as
 * AddHistoryRef and LogVpnStatusRef adapt view model work into plain functions. Two
 * LaunchedEffects run alongside the content.
 */
package com.pririno.app.downloadercompose.ui.app

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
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
import kotlinx.coroutines.flow.flowOn

/**
 * These values are captured from the enclosing nav graph and fixed per instance; the State objects
 * among them are read during composition, so their current values are what MainScreen sees.
 */
internal class BrowserScreenContent(private val visibleState: State<Boolean>,
    private val tabsViewModel: TabsViewModel,
    private val state: AppNavActions,
    private val resolutionState: State<AppStateItem>,
    private val fullscreen: Boolean,
    private val onFullscreenChange: Function1<Boolean, Unit>,
    private val visibleFlag: MutableState<Boolean>,
    private val context: Context,
    private val browserState: State<WebViewState>) :
    Function3<NavBackStackEntry, Composer, Int, Unit> {
    /**
     * Because this is the Function3 form of a composable lambda, every composable call below must
     * receive composer explicitly.
     */
    override fun invoke(it: NavBackStackEntry, composer: Composer, changed: Int) {
        // The key is the visibleState object itself, not its value, so
        // NotificationPermissionCoroutine restarts only when a different State instance is passed
        // in, not when the Boolean flips.
        LaunchedEffect(visibleState, {
            NotificationPermissionCoroutine(
                visibleState,
                state, context)
        }, composer, 0)
        // error throws IllegalStateException, so composing this destination without a
        // ViewModelStoreOwner fails at once instead of creating an unscoped view model.
        val owner: ViewModelStoreOwner =
            LocalViewModelStoreOwner.current
                ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // The same owner yields the same MainScreenViewModel on every recomposition, and all the
        // model-based wrappers passed to MainScreen act on this one instance.
        val model: MainScreenViewModel = viewModel(owner,
            composer = composer)
        val collectAsStateResult: State<AppSettingItem> =
            model.appSettingFlow.collectAsState(AppSettingItem(),
                null,
                composer,
                0,
                1)
        // The badge count starts as null until the first emission, so MainScreen must handle a
        // missing count.
        val collectAsStateResult1 =
            model.fileBadgeCountFlow.collectAsState(null,
                null,
                composer,
                0,
                1)
        // Keyed on Unit, so UnwatchCountCoroutine starts once when this destination enters
        // composition and is cancelled when it leaves.
        LaunchedEffect(Unit, {
            UnwatchCountCoroutine(model)
        }, composer, 0)
        // A URL passed through the route is opened once and then removed from the arguments
        val urlVal: String? = it.arguments?.getString("url")
        // A value of about:blank skips the whole block, so it is neither loaded nor removed from
        // the arguments.
        if (urlVal != null && urlVal != "about:blank") {
            // The literal string "null" is not loaded but still reaches the removal below.
            if (urlVal != "null") {
                toTabsState(browserState).onUrlChanged(
                    urlVal
                )
                // The pending flag is set only after onUrlChanged, on the WebViewState current at
                // this composition.
                browserState.value.pendingFlagSetter(
                    true
                )
            }
            // The removal changes the entry's own Bundle, so later recompositions and returns to
            // this entry find no url and skip the block.
            it.arguments?.remove("url")
        }
        val owner1: ViewModelStoreOwner =
            LocalViewModelStoreOwner.current
                ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val resolutionViewModel: ResolutionViewModel =
            viewModel(owner1,
                composer = composer)
        val toTabsState: WebViewState = toTabsState(browserState)
        val onBookmarkToggle: Function0<Unit> = model.onBookmarkToggle
        val value: Int = model.unwatchCountState.value
        val collectAsStateResult3 =
            model.tabListFlow.collectAsState(emptyList(),
                null,
                composer,
                0,
                1).value
        val createDownloadTimesFlow: State<Int> =
            model.tabCountFlow.collectAsState(
                0,
                null,
                composer,
                0,
                1)
        // CreateDownloadTimesFlow maps the app state table to a Long; flowOn moves the database
        // reads to the repository's ioDispatcher, and 0L shows until the first row arrives.
        val collectAsStateResult4: State<Long> =
            CreateDownloadTimesFlow(
                resolutionViewModel.appStateRepository.dao.appStateFlow()
                    .flowOn(resolutionViewModel.appStateRepository.ioDispatcher)).collectAsState(0L,
                null,
                composer,
                0,
                1)
        val onResolutionSelected: Function1<Int, Unit> =
            resolutionViewModel.updateCreateDownloadTimes
        val visibleState: State<Boolean> = resolutionViewModel.visibleState
        val onVisibilityChanged: Function1<Boolean, Unit> =
            resolutionViewModel.onVisibilityChanged
        val collectAsStateResult5 =
            model.bookmarkFlow.collectAsState(emptyList(),
                null,
                composer,
                0,
                1).value
        // Reading .value here subscribes this composable, so it recomposes on each new maximum
        // bookmark id and MainScreen gets a plain Long.
        val collectAsStatePagingItems: Long =
            model.maxBookmarkIdFlow.collectAsState(0L,
                null,
                composer,
                0,
                1).value
        val collectAsStateResult6: State<Long> =
            MainScreenADShowTsFlow(
                model.appStateRepository.dao.appStateFlow()
                    .flowOn(model.appStateRepository.ioDispatcher)).collectAsState(0L,
                null,
                composer,
                0,
                1)
        val onTabSelected: Function1<Int, Unit> = model.updateAdShowTs
        val mainScreenAction: Function0<Unit> = state.mainScreenAction
        val collectAsStateResult7 =
            resolutionViewModel.fileItemRepository.observeFileItems(1).collectAsState(emptyList(),
                null,
                composer,
                0,
                1)
        val collectAsStateResult8 =
            model.historyWebsiteFlow.collectAsState(emptyList(),
                null,
                composer,
                0,
                1).value
        val collectAsStateResult9: State<Long> =
            StartupTimesFlow(
                model.appStateRepository.dao.appStateFlow()
                    .flowOn(model.appStateRepository.ioDispatcher)).collectAsState(0L,
                null,
                composer,
                0,
                1)
        // Read during composition, so a change to resolutionState's hint modal state recomposes
        // this destination.
        val clickHintModalState: Int = resolutionState.value.clickHintModalState
        // MainScreen takes its arguments by position, so this order must match its parameter list.
        // Values passed as State are read inside MainScreen, and the rest were unwrapped above.
        MainScreen(
            toTabsState,
            collectAsStateResult,
            collectAsStateResult1,
            onBookmarkToggle,
            value,
            fullscreen,
            onFullscreenChange,
            collectAsStateResult3,
            createDownloadTimesFlow,
            AddTabWebViewRef(tabsViewModel),
            SelectWebViewFunction(tabsViewModel),
            UpdateWebViewUrlReference(model),
            state.filesAction,
            state.videoAction,
            state.imageAction,
            state.helpAction,
            CallbackInvokeAction(state),
            state.tabsAction,
            state.vpnServersAction,
            collectAsStateResult4,
            onResolutionSelected,
            visibleState,
            onVisibilityChanged,
            collectAsStateResult5,
            AddBookmarkReference(model),
            collectAsStatePagingItems,
            state.bookmarksAction,
            collectAsStateResult6,
            onTabSelected,
            mainScreenAction,
            AddHistoryRef(model),
            collectAsStateResult8,
            collectAsStateResult7,
            0,
            visibleFlag,
            LogVpnStatusRef(model),
            collectAsStateResult9,
            clickHintModalState,
            model.updateClickHintModalState)
    }
}
