/*
 * Builds the file manager screen: a top bar, a tab row and, under it, the content for the selected
 * tab. The tab index comes from the caller and changes go back through changeTabIndex, while
 * selection mode, two requested indices and the local-file load flag live in remembered state
 * here. The selection flag and its setter are shared by the title, navigation icon, actions, tab
 * selector and the tab 0 list. Tab 0 lists the caller's paging items with the view model's
 * callbacks, and tab 1 shows local files.
 */
package app.filemanager.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.TabRow
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.pririno.app.applovin.AdManager
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel
import com.pririno.app.filemanager.LocalFile.LocalFileViewModel
import app.download.DownloadProgress
import app.data.file.FileItem
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import app.filemanager.detail.LocalFileScreen
import app.remoteconfig.RemoteConfigLocal.LocalRemoteConfig
import app.setting.AppSettingItem

@Composable
fun FileManagerTabsScreen(
    tabIndex: Int,
    changeTabIndex: (Int) -> Unit,
    fileManagerViewModel: FileManagerViewModel,
    localFileViewModel: LocalFileViewModel,
    downloadingProgressMap: Map<String, DownloadProgress>,
    navBack: () -> Boolean,
    navToMainScreen: (String) -> Unit,
    navToAppSetting: (String) -> Unit,
    navToVideoPlayer: (String, String, Int, String) -> Unit,
    navToImageViewer: (String, Int, String) -> Unit,
    adShowTs: State<Long>,
    updateAdShowTs: (Long) -> Unit,
    listMode: Int,
    navToPrivateFile: () -> Unit,
    navToPwdSetting: () -> Unit,
    password: String?,
    fileItems: LazyPagingItems<FileItem>
) {
    val context = LocalContext.current
    // Selection mode is held only in this composable; its setter is passed to the top bar pieces
    // and the tab selector so they can change it.
    val (isSelectionMode, setSelectionMode) = remember { mutableStateOf(false) }
    // The scope is tied to this composition, so work launched in it is cancelled when the screen
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // The remote config is read here, its value is not used
    LocalRemoteConfig.current
    // Keyed on Unit, the effect runs once when the screen enters composition, not on every
    // recomposition, so the ad request for this screen fires once per entry.
    LaunchedEffect(Unit) {
        coroutineScope.launch {
            AdManager.showAdForScreen("FileManager")
        }
    }
    // Starts at 0 and survives recomposition but not leaving composition; FileManagerScreen
    // receives both value and setter.
    val (requestedTabIndex, setRequestedTabIndex) = remember { mutableStateOf(0) }
    val (requestedLocalIndex, setRequestedLocalIndex) = remember { mutableStateOf(0) }
    // Starts false; LocalFileScreen receives the setter and can set it true, which makes files
    // collect the local view model's paged flow.
    val (loadLocalFiles, setLoadLocalFiles) = remember { mutableStateOf(false) }
    // Until local files are requested, an empty paging flow is shown
    val files = if (loadLocalFiles) {
        // files is passed only to the local tab, so the first tab never sees this flow.
        localFileViewModel.pagedFiles.collectAsLazyPagingItems()
    } else {
        flowOf(PagingData.empty<FileItem>()).collectAsLazyPagingItems()
    }

    // The status bar padding keeps the top bar below the system bar; PopupMenuContent returns a
    // function that is invoked right away to emit the navigation icon.
    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = {
            TopAppBar(
                title = { SelectionTitleContent(isSelectionMode, fileManagerViewModel) },
                navigationIcon = {
                    PopupMenuContent(isSelectionMode, navBack, setSelectionMode, fileManagerViewModel)()
                },
                actions = {
                    TopAppBarActions(
                        tabIndex,
                        isSelectionMode,
                        fileManagerViewModel,
                        password,
                        navToPwdSetting,
                        navToPrivateFile,
                        setSelectionMode,
                        fileItems,
                        context
                    )
                },
                backgroundColor = MaterialTheme.colors.background
            )
        }
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
            TabRow(
                selectedTabIndex = tabIndex,
                backgroundColor = MaterialTheme.colors.background
            ) {
                // The selector receives changeTabIndex together with the selection setter and the
                // view model.
                FileModeSelector(tabIndex, changeTabIndex, setSelectionMode, fileManagerViewModel)
            }
            // Only indices 0 and 1 draw content; any other index leaves the area under the tabs
            // empty.
            when (tabIndex) {
                0 -> {
                    // Both flows are collected only while tab 0 is shown; until they emit, a
                    // default AppSettingItem and a count of 0 are used.
                    val uiState = fileManagerViewModel.appSettings.collectAsState(initial = AppSettingItem())
                    val taskCount = fileManagerViewModel.fileCount.collectAsState(initial = 0)
                    // The list uses the caller's fileItems rather than files, and the two
                    // selection helpers are built from the view model on each recomposition.
                    FileManagerScreen(
                        uiState,
                        taskCount,
                        navToAppSetting,
                        navToVideoPlayer,
                        navToImageViewer,
                        fileItems,
                        requestedTabIndex,
                        setRequestedTabIndex,
                        fileManagerViewModel.insertItem,
                        fileManagerViewModel.updateItemLastOpened,
                        fileManagerViewModel.deleteItem,
                        downloadingProgressMap,
                        fileManagerViewModel.startItemTask,
                        fileManagerViewModel.stopItemTask,
                        fileManagerViewModel.syncItemsToAlbum,
                        navToMainScreen,
                        listMode,
                        isSelectionMode,
                        fileManagerViewModel.selectedItems,
                        AddSelectedReference(fileManagerViewModel),
                        RemoveSelectedReference(fileManagerViewModel),
                        fileManagerViewModel.moveItemToFolder,
                        fileManagerViewModel.setItemBlobPath
                    )
                }
                // The local tab gets its own requested index and the load-flag setter, so it can
                // switch files to the paged local flow.
                1 -> LocalFileScreen(
                    localFileViewModel,
                    files,
                    requestedLocalIndex,
                    setRequestedLocalIndex,
                    setLoadLocalFiles,
                    navToVideoPlayer
                )
                else -> {}
            }
        }
    }
}
