package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.evredor.AppNavActions
import com.pririno.app.filemanager.privateFile.PwdSettingViewModel
import com.pririno.app.filemanager.privatefile.PwdSettingScreen as PwdSettingScreenContent

internal class PwdSettingScreen(private val navController: NavHostController,
    private val state: AppNavActions) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(it: NavBackStackEntry, composer: Composer, changed: Int) {
        // Fails fast outside a ViewModelStoreOwner, because viewModel() needs an owner to scope
        // the instance.
        val owner: ViewModelStoreOwner =
            LocalViewModelStoreOwner.current
                ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        // The same owner returns the same PwdSettingViewModel across recompositions, so its state
        // survives them.
        val model: PwdSettingViewModel = viewModel(owner,
            composer = composer)
        // These callbacks are rebuilt on every recomposition and hold only their captured target.
        val updatePrivateFolderPwdReference: Function1<String, Unit> =
            UpdatePrivateFolderPwdReference(model)
        val navBackAction: Function0<Unit> = NavBackAction(navController)
        val dismissSheetAction: Function0<Unit> = DismissSheetAction(state)
        PwdSettingScreenContent(
            updatePrivateFolderPwdReference,
            navBackAction,
            dismissSheetAction,
            model)
    }
}
