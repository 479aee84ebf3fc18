package app.filemanager.privatefile

import androidx.compose.runtime.Composable
import app.data.file.FileItem
import app.filemanager.components.FileItemIcon

@Composable
public fun FileItemIconContent(item: FileItem) {
    FileItemIcon(item)
}
