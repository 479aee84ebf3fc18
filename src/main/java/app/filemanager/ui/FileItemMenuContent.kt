package app.filemanager.ui

import androidx.compose.runtime.Composable
import app.data.file.FileItem

@Composable
fun FileItemMenuContent(
    fileItem: FileItem,
    deleteFileItem: (FileItem) -> Unit,
    syncToAlbum: (List<FileItem>) -> Boolean,
    setLocationDialogShow: (Boolean) -> Unit,
    setLocation: (String) -> Unit,
    navToMainScreen: (String) -> Unit,
    position: Int,
    moveToFolder: (FileItem, Int) -> Unit,
    setFileItemBlobPath: (Long, String) -> Unit,
) {
    // Arguments are passed by position to FileItemMenu, and setLocation and navToMainScreen share
    // one type, so swapping them still compiles but calls the wrong one.
    FileItemMenu(
        fileItem,
        deleteFileItem,
        syncToAlbum,
        setLocationDialogShow,
        setLocation,
        navToMainScreen,
        position,
        moveToFolder,
        setFileItemBlobPath
    )
}
