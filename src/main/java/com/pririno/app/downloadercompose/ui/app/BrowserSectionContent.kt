/*
 * Connects the BrowserViewModel's LiveData state and actions, together with navigation callbacks
 * from AppNavActions, to DownloadScreen.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.data.file.FileItem
import app.evredor.AppNavActions
import com.pririno.app.downloadercompose.ui.browser.BrowserViewModel
import app.ui.DownloadScreen

/**
 * Route "browser": the debug download screen with sample sources, its download button and the
 * progress of running downloads.
 */
@Composable
internal fun BrowserRoute(state: AppNavActions) {
        // Throws IllegalStateException when composed without a ViewModelStoreOwner, since
        // viewModel needs a store to scope the instance to.
        val owner: ViewModelStoreOwner =
            LocalViewModelStoreOwner.current
                ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val model: BrowserViewModel = viewModel(owner)
        // The LiveData is turned into a Flow and collected starting from an empty map, so
        // DownloadScreen first renders with no entries and recomposes on each posted map.
        val browserState = model.state
            .asFlow().collectAsState(mapOf())
        val filesAction: Function0<Unit> = state.filesAction
        val downloadAction: Function2<FileItem, List<Pair<String, String>>?, Unit> =
            model.downloadAction
        val selectedSettingAction: Function1<String, Unit> =
            state.selectedSettingAction
        val mainScreenAction: Function1<String, Unit> = state.mainScreenAction
        val emptyAction: Function0<Unit> = model.emptyAction
        val vpnStopAction: Function0<Unit> = model.vpnStopAction
        val vpnServersAction: Function0<Unit> = state.vpnServersAction
        // The two nullable String callbacks are adapted with orEmpty, so a null from
        // DownloadScreen reaches the navigation actions as an empty string.
        DownloadScreen(
            filesAction, downloadAction, browserState.value, { selectedSettingAction(it.orEmpty()) },
            { mainScreenAction(it.orEmpty()) }, 0, emptyAction, vpnStopAction, vpnServersAction)
}
