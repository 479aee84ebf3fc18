/*
 * Renders a paged list of downloaded files with a banner ad, a Wi-Fi hint row and one row per
 * item, or an empty-state message once loading has finished with no items. FileManagerScreen
 * tracks paging progress through the hoisted loaded value, which moves to 1 while a refresh runs
 * and to 2 on the next load-state change, and then stays there. Each list row is built by
 * FileListItemContent, which receives the screen's callbacks and selection state. Item is a shared
 * row layout that replaces its trailing content with a checkbox in selection mode and reports
 * checks through addSelected and removeSelected. A path dialog sits above the list, driven by
 * local state that rows can set.
 */
package app.filemanager.ui

import com.pririno.video.downloader.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Checkbox
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.setting.AppSettingItem
import app.data.file.FileItem
import app.download.DownloadProgress
import app.download.ui.showPathDialog
import app.network.getConnectionState
import app.remoteconfig.RemoteConfigLocal.LocalRemoteConfig
import com.pririno.app.applovin.AdManager

@Composable
fun FileManagerScreen(
    appSettingItem: State<AppSettingItem>,
    notFinishedCount: State<Int>,
    navToAppSetting: (String) -> Unit,
    navToVideoPlayer: (String, String, Int, String) -> Unit,
    navToImageViewer: (String, Int, String) -> Unit,
    fileItems: LazyPagingItems<FileItem>,
    loaded: Int,
    setLoaded: (Int) -> Unit,
    insertFileItem: (FileItem) -> Unit,
    updateFileItemLastOpen: (FileItem) -> Unit,
    deleteFileItem: (FileItem) -> Unit,
    downloadingProgressMap: Map<String, DownloadProgress>,
    startTask: (FileItem) -> Unit,
    stopTask: (FileItem) -> Unit,
    syncToAlbum: (fileItemList: List<FileItem>) -> Boolean,
    navToMainScreen: (String) -> Unit,
    folderId: Int,
    selectionMode: Boolean,
    selectedFileList: List<FileItem>,
    addSelected: (FileItem) -> Unit,
    removeSelected: (FileItem) -> Unit,
    moveToFolder: (FileItem, Int) -> Unit,
    setFileItemBlobPath: (Long, String) -> Unit,
) {

    val context = LocalContext.current
    // Starts from the connection state read at first composition, then takes updates from
    // connectivityStateCollector running in the produceState coroutine, which is cancelled when
    // the screen leaves composition.
    val connectionState = produceState(initialValue = getConnectionState(context)) {
        connectivityStateCollector(this, context)
    }

    val remoteConfig = LocalRemoteConfig.current
    val (showDialog, setShowDialog) = remember { mutableStateOf(false) }
    val (pathText, setPathText) = remember { mutableStateOf("") }


    // Reruns on every paging load-state change. Example: loaded 0 with refresh Loading gives 1,
    // and the next change with refresh no longer Loading gives 2; a change while loaded is 0 and
    // nothing is loading leaves 0.
    LaunchedEffect(fileItems.loadState) {
        // Once the state has reached 2 it is no longer updated
        if (loaded != 2) {
            // Loading is checked before loaded == 1, so loaded stays at 1 for as long as the
            // refresh is still running.
            val nextLoaded = when {
                fileItems.loadState.refresh == LoadState.Loading -> 1
                loaded == 1 -> 2
                else -> 0
            }
            setLoaded(nextLoaded)
        }
    }


    Box {
        // Nothing is drawn while the list is empty and loaded is below 2, so the empty message
        // cannot flash during the first load.
        if (fileItems.itemCount > 0) {

            Column {
                AdManager.BannerAdComposable("FileManager")
                LazyColumn(state = rememberLazyListState()) {
                    item {
                        WifiOnlyHintItem(

                            appSettingItem,
                            notFinishedCount,
                            navToAppSetting,
                            connectionState

                        )
                    }

                    // Indexes map one to one onto fileItems; reading through fileItems[index] lets
                    // the paging library see which positions are in view and load further pages.
                    items(fileItems.itemCount) { index ->
                        with(FileListItemContent(
                            selectionMode,
                            updateFileItemLastOpen,
                            navToVideoPlayer,
                            navToImageViewer,
                            addSelected, removeSelected,
                            selectedFileList,
                            downloadingProgressMap,
                            startTask, stopTask, deleteFileItem, syncToAlbum, setShowDialog, setPathText, navToMainScreen,
                            folderId, moveToFolder, setFileItemBlobPath
                        )) { invoke(index, fileItems[index]) }
                    }
                }
            }

        } else if (loaded == 2) {
            // Loading finished without any items

            Column(
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.file_manager_empty),
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }

        }


        // Composed on every pass whichever branch ran above, so rows in the list can open it
        // through setShowDialog and setPathText.
        showPathDialog(showDialog, setShowDialog, pathText)
    }

}


/**
 * Here selected means the screen is in selection mode, not that this item is checked; while it is
 * true, row clicks are ignored, actions and right are hidden and a checkbox is shown.
 */
@Composable
fun Item(
    selected: Boolean,
    item: FileItem,
    left: @Composable () -> Unit,
    title: String,
    titleMaxLine: Int? = 2,
    description: @Composable () -> Unit,
    actions: @Composable () -> Unit,
    right: @Composable () -> Unit,
    onClick: (FileItem) -> Unit,
    addSelected: (FileItem) -> Unit, removeSelected: (FileItem) -> Unit, selectedFileList: List<FileItem>,
) {

    // Local checked state, recomputed by matching fileItemId against selectedFileList and keyed
    // only on the list's size; the checkbox also sets it directly so the tick shows at once.
    var isSelected by remember { mutableStateOf(false) }
    LaunchedEffect(selectedFileList.size) {
        isSelected = selectedFileList.any { fileItem -> fileItem.fileItemId == item.fileItemId }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth(1f)
            .padding(10.dp)
            .clickable(onClick = { if (!selected) onClick(item) }),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        left()
        Spacer(modifier = Modifier.size(8.dp))

        // weight(1f) gives this middle section whatever width is left after the left slot, the
        // spacer and the right content.
        Row(
            modifier = Modifier
                .width(72.dp)
                .weight(1f),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight(1f)
                    .weight(1f),
                verticalArrangement = Arrangement.SpaceAround
            ) {
                Text(
                    text = title,
                    maxLines = titleMaxLine ?: 2,
                    style = MaterialTheme.typography.subtitle1,
                )
                Spacer(modifier = Modifier.size(1.dp))
                description()
            }
            Spacer(modifier = Modifier.size(2.dp))
            if (!selected) {
                actions()
            }
        }

        if (!selected) {
            right()
        } else {
            // In selection mode a checkbox takes the place of the right content
            Checkbox(
                checked = isSelected,
                onCheckedChange = { checked ->
                    isSelected = checked
                    if (checked) {
                        // Adding or removing changes the hoisted list's size, which reruns the
                        // effect above and keeps isSelected in line with the list.
                        addSelected(item)
                    } else {
                        removeSelected(item)
                    }
                },
                modifier = Modifier.height(30.dp)
            )
        }

    }
}
