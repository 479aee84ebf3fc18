/*
 * Composes the file manager tab screen from three view models. FileManagerTabsViewModel supplies
 * the tab state and ad timing, FileManagerViewModel supplies the download state and paged files,
 * and LocalFileViewModel is passed through whole. A one-time effect runs FileManagerTabsSyncEffect
 * with the tabs view model, and the ad timestamp comes from the app state flow. Navigation
 * callbacks come from AppNavActions, with back mapped to popBackStack.
 */
package com.pririno.app.downloadercompose.ui.app

import app.appstate.DownloadScreenADShowTsFlow
import app.evredor.AppNavActions
import app.filemanager.ui.FileManagerTabsScreen
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel
import com.pririno.app.filemanager.FileManagerTabsViewModel
import com.pririno.app.filemanager.LocalFile.LocalFileViewModel
import androidx.navigation.NavHostController

@Composable
internal fun FilesRoute(navActions: AppNavActions, navController: NavHostController) {
    val tabsVM = viewModel<FileManagerTabsViewModel>()
    val downloadVM = viewModel<FileManagerViewModel>()
    val localFileVM = viewModel<LocalFileViewModel>()
    // remember keyed on downloadVM keeps one converted flow per view model instance. Without it,
    // asFlow would build a new flow on every recomposition and restart collection. The state holds
    // an empty map until the first value arrives.
    val curr = remember(downloadVM) { downloadVM.downloadState.asFlow() }.collectAsState(emptyMap())
    val pagedFiles = downloadVM.pagedFiles.collectAsLazyPagingItems()
    // With the key Unit, the stored password is loaded once when this enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        FileManagerTabsSyncEffect(tabsVM)
    }
    val adTimer = tabsVM.appStateRepository
    // Shows 0L until the app state emits its first value.
    val adTimerState = DownloadScreenADShowTsFlow(adTimer.getAppStateFlow()).collectAsState(0L)
    // Arguments are positional, so their order must match FileManagerTabsScreen exactly.
    FileManagerTabsScreen(
        tabsVM.selectedTab.value,
        tabsVM.tabSetter,
        downloadVM,
        localFileVM,
        curr.value,
        { navController.popBackStack() },
        navActions.mainScreenAction,
        navActions.selectedSettingAction,
        navActions.videoAction,
        navActions.imageAction,
        adTimerState,
        tabsVM.updateADShowTs,
        0,
        { navActions.privateFilesAction(true) },
        navActions.pwdSettingAction,
        tabsVM.pending.value,
        pagedFiles
    )
}
