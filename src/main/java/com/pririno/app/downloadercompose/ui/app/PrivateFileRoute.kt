/*
 * Shows the private file screen: it pages the view model's files into lazy items and passes back
 * navigation, video, image and main screen actions, plus a fixed 0 last argument.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.paging.compose.collectAsLazyPagingItems
import app.evredor.AppNavActions
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel
import app.filemanager.privatefile.PrivateFileScreen

@Composable
internal fun PrivateFileRoute(
    navActions: AppNavActions,
    navCtrl: NavHostController,
    entry: NavBackStackEntry
) {
    val model: PrivateFileViewModel = viewModel()
    val pages = model.pagedFiles.collectAsLazyPagingItems()
    // Only the text true, in any case, turns login on; a missing argument or bundle gives false.
    val showLogin = entry.arguments?.getString("showLogin")?.toBoolean() == true

    PrivateFileScreen(
        { navCtrl.popBackStack() },
        model,
        pages,
        navActions.videoAction,
        navActions.imageAction,
        showLogin,
        navActions.mainScreenAction,
        0
    )
}
