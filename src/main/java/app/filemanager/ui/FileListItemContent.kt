/*
 * Renders one file row of a lazy list. The class holds the callbacks and shared data for every
 * row, and its invoke extension on LazyItemScope builds composable slots for the icon, status,
 * task button and menu, then hands them with a click handler and the selection callbacks to Item,
 * followed by a divider.
 */
package app.filemanager.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.data.file.FileItem
import app.download.DownloadProgress

class FileListItemContent(
    private val selected: Boolean,
    private val updateFileItemLastOpen: (FileItem) -> Unit,
    private val navToVideoPlayer: (String, String, Int, selected: String) -> Unit,
    private val navToImageViewer: (String, Int, selected: String) -> Unit,
    private val addSelected: (FileItem) -> Unit,
    private val removeSelected: (FileItem) -> Unit,
    private val selectedFileList: List<FileItem>,
    private val downloadingProgressMap: Map<String, DownloadProgress>,
    private val startTask: (FileItem) -> Unit,
    private val stopTask: (FileItem) -> Unit,
    private val deleteFileItem: (FileItem) -> Unit,
    private val syncToAlbum: (List<FileItem>) -> Boolean,
    private val setShowDialog: (Boolean) -> Unit,
    private val setPathText: (String) -> Unit,
    private val navToMainScreen: (String) -> Unit,
    private val folderId: Int,
    private val moveToFolder: (FileItem, Int) -> Unit,
    private val setFileItemBlobPath: (Long, String) -> Unit
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int, fileItem: FileItem?) {
        // Null entries emit nothing, not even a divider, so no row appears for them.
        if(fileItem != null) {
            // The handler is rebuilt only when one of these four keys changes; across
            // recompositions with the same callbacks and index the same instance is reused.
            val handler = remember(updateFileItemLastOpen, navToVideoPlayer, index, navToImageViewer) {
                DownloadClickHandler(updateFileItemLastOpen, navToVideoPlayer, index, navToImageViewer)
            }
            val title = fileItem.title
            // These slots are passed as lambdas, not composed here; their content composes only
            // where the receiving composable invokes them.
            val leading: @Composable () -> Unit = { DownloadFileIconContent(fileItem) }
            // The whole progress map is passed along rather than a single entry for this item.
            val subtitle: @Composable () -> Unit = {
                DownloadStatusContent(
                    fileItem,
                    downloadingProgressMap
                )
            }
            val trailing: @Composable () -> Unit = {
                DownloadTaskButton(
                    fileItem,
                    startTask,
                    stopTask
                )
            }
            // fileItem is passed together with the menu callbacks and folderId, tying this row's
            // menu to its own item.
            val actions: @Composable () -> Unit = {
                FileItemMenuContent(
                    fileItem,
                    deleteFileItem,
                    syncToAlbum,
                    setShowDialog,
                    setPathText,
                    navToMainScreen,
                    folderId,
                    moveToFolder,
                    setFileItemBlobPath
                )
            }
            // Each row's title is limited to one line
            val titleMaxLines = 1
            Item(
                selected,
                fileItem,
                leading,
                title,
                titleMaxLines,
                subtitle,
                trailing,
                actions,
                handler,
                addSelected,
                removeSelected,
                selectedFileList
            )
            // A divider follows every non-null row, including the last one.
            Divider(color = Color.LightGray, thickness = 0.5.dp)
        }
    }
}
