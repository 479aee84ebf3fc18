package com.pririno.app.downloadercompose.ui.app

import adtimer.AdTimerFlow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel
import com.pririno.app.filemanager.FileManagerTabsViewModel
import com.pririno.app.filemanager.LocalFile.LocalFileViewModel
import androidx.navigation.NavHostController
import filemanagerui.FileManagerScreen
import kotlinx.coroutines.flow.flowOn
import navactions.NavActions

@Composable
fun FileManagerScreenContent(callbacks: NavActions, navController: NavHostController) {
    val tabsVM = viewModel<FileManagerTabsViewModel>()
    val downloadVM = viewModel<FileManagerViewModel>()
    val localFileVM = viewModel<LocalFileViewModel>()
    // Empty map until the LiveData delivers its first value.
    val curr = downloadVM.downloadState.observeAsState(emptyMap())
    val pagedFiles = downloadVM.pagedFiles.collectAsLazyPagingItems()
    // With the key Unit, getTabs runs once when this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        FileManagerTabsSyncEffect(tabsVM)
    }
    val adTimer = tabsVM.adTimer
    // Shows 0L until the combined flow emits its first value.
    val adTimerState = AdTimerFlow(adTimer.settings.timestamps().flowOn(adTimer.ticker)).collectAsState(0L)
    // Arguments are positional, so their order must match FileManagerScreen.show exactly.
    FileManagerScreen.show(
        tabsVM.selectedTab.value,
        tabsVM.tabSetter,
        downloadVM,
        localFileVM,
        curr.value,
        FileManagerNavigateAction(navController),
        callbacks.openUrlAction,
        callbacks.openBrowserAction,
        callbacks.openFileAction,
        callbacks.shareFileAction,
        adTimerState,
        tabsVM.adShowTsHandler,
        0,
        FileManagerCallbackAction(callbacks),
        callbacks.downloadAction,
        tabsVM.currentPath.value,
        pagedFiles
    )
}
