package app.filemanager.ui

import androidx.compose.runtime.Composable
import app.data.file.FileItem
import app.download.ui.render

@Composable
fun DownloadTaskButton(
    fileState: FileItem,

    startTask: (FileItem) -> Unit,
    stopTask: (FileItem) -> Unit,
) {
    // startTask and stopTask share one type, so their order here is what tells them apart.
    render(
        fileState,
        startTask,
        stopTask
    )
}
