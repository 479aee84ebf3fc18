/*
 * Builds the password setting destination. It gets PwdSettingViewModel from the local owner, wraps
 * its password update and the navigation actions as plain callbacks, and passes them with the view
 * model to PwdSettingScreen.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import app.evredor.AppNavActions
import com.pririno.app.filemanager.privateFile.PwdSettingViewModel
import app.filemanager.privatefile.PwdSettingScreen as PwdSettingScreenContent

@Composable
internal fun PwdSettingRoute(navController: NavHostController,
    state: AppNavActions) {
        // Throws IllegalStateException if no ViewModelStoreOwner is provided, like the other
        // routes.
        val owner: ViewModelStoreOwner =
            LocalViewModelStoreOwner.current
                ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val model: PwdSettingViewModel = viewModel(owner)
        val updatePrivateFolderPwdReference: Function1<String, Unit> =
            UpdatePrivateFolderPwdReference(model)
        val navBackAction: Function0<Unit> = NavBackAction(navController)
        // Dismissing calls privateFilesAction with false.
        val dismissSheetAction: Function0<Unit> = DismissSheetAction(state)
        PwdSettingScreenContent(
            updatePrivateFolderPwdReference,
            navBackAction,
            dismissSheetAction,
            model)
}
