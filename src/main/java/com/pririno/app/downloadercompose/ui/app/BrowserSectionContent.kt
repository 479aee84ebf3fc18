package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composer
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import app.evredor.AppNavActions
import com.pririno.app.downloadercompose.ui.browser.BrowserViewModel
import com.pririno.app.downloadercompose.ui.browser.DownloadScreen

internal class BrowserSectionContent(private val state: AppNavActions) :
    Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(it: NavBackStackEntry, composer: Composer, changed: Int) {
        // Fails fast outside a ViewModelStoreOwner; the view model is reused across
        // recompositions.
        val owner: ViewModelStoreOwner =
            LocalViewModelStoreOwner.current
                ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val model: BrowserViewModel = viewModel(owner,
            composer = composer)
        // DownloadScreen receives an empty map until the LiveData holds a value.
        val browserState = model.state
            .observeAsState(mapOf(),
                composer,
                0)
        val filesAction: Function1<String, Unit> = state.filesAction
        val downloadAction: Function2<String, String, Unit> =
            model.downloadAction
        val selectedSettingAction: Function1<String, Unit> =
            state.selectedSettingAction
        val mainScreenAction: Function0<Unit> = state.mainScreenAction
        val emptyAction: Function0<Unit> = model.emptyAction
        val vpnStopAction: Function0<Unit> = model.vpnStopAction
        val vpnServersAction: Function0<Unit> = state.vpnServersAction
        // Reading browserState.value here means every LiveData change recomposes this entry.
        DownloadScreen(
            filesAction, downloadAction, browserState.value, selectedSettingAction,
            mainScreenAction, 0, emptyAction, vpnStopAction, vpnServersAction)
    }
}
