/*
 * Renders the private file list. When the paging data has items, it shows a banner ad above a lazy
 * column with one row per paged item. Otherwise it shows a no-files message, but only when
 * emptyState is 2. Each row is built by FileListItemContent, which receives the selection state,
 * the navigation and file callbacks, and the progress map collected from the view model. The
 * lambda it returns is then invoked with the lazy item scope, the index and that index's item.
 * LogScreenViewSuspend is started once when the screen enters composition.
 */
package app.filemanager.privatefile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import androidx.lifecycle.asFlow
import app.data.file.FileItem
import app.remoteconfig.RemoteConfigLocal.LocalRemoteConfig
import com.pririno.app.R
import com.pririno.app.applovin.AdManager
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel
import kotlinx.coroutines.launch

@Composable
public fun PrivateFileList(
    privateFileViewModel: PrivateFileViewModel,
    privateFileItems: LazyPagingItems<FileItem>,
    navToVideoPlayer: (String, String, Int, String) -> Unit,
    navToImageViewer: (String, Int, String) -> Unit,
    deleteFileItem: (FileItem) -> Unit,
    syncToAlbum: (List<FileItem>) -> Boolean,
    navToMainScreen: (String) -> Unit,
    changedFlags: Int,
    isSelecting: Boolean,
    selectedFileList: List<FileItem>,
    addSelected: (FileItem) -> Unit,
    removeSelected: (FileItem) -> Unit,
    moveToFolder: (FileItem, Int) -> Unit,
    setFileItemBlobPath: (Long, String) -> Unit,
    emptyState: Int
) {
    val scope = rememberCoroutineScope()
    // The Unit key makes this run once on entering composition, not on every recomposition, and
    // the launched coroutine is cancelled with the remembered scope when the composable leaves.
    LaunchedEffect(Unit) { scope.launch { LogScreenViewSuspend() } }
    val remoteConfig = LocalRemoteConfig.current
    // Keyed on the view model, so the LiveData-to-Flow conversion is rebuilt only for a new
    // instance; rows see an empty map until the first value arrives.
    val filesState = remember(privateFileViewModel) { privateFileViewModel.progressState.asFlow() }.collectAsState(emptyMap())
    // This is the same key that LogScreenViewSuspend passes, and here it goes to the banner.
    val adSpace = "PrivateFile"
    Box {
        // itemCount includes placeholders, so at 0 neither the banner nor the list is composed.
        if (privateFileItems.itemCount > 0) {
            Column {
                // Because this is remembered inside the branch, the scroll position is discarded
                // if the item count drops to 0.
                val listState = rememberLazyListState()
                AdManager.BannerAdComposable(adSpace)
                LazyColumn(state = listState) {
                    // Reading privateFileItems[index] returns the item, or null for a placeholder,
                    // and also tells paging that the index was reached so further pages can load.
                    items(privateFileItems.itemCount) { index ->
                        FileListItemContent(
                            isSelecting,
                            navToVideoPlayer,
                            navToImageViewer,
                            addSelected,
                            removeSelected,
                            selectedFileList,
                            filesState,
                            privateFileViewModel,
                            deleteFileItem,
                            syncToAlbum,
                            navToMainScreen,
                            changedFlags,
                            moveToFolder,
                            setFileItemBlobPath
                        )(this, index, privateFileItems[index])
                    }
                }
            }
        } else if (emptyState == 2) {
            // With zero items and any emptyState other than 2, the Box stays empty.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                val argStr = stringResource(R.string.no_files)
                Text(
                    text = argStr,
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
