/*
 * A composable wrapper that draws a file item by handing it entirely to FileItemView.
 */
package app.filemanager.privatefile

import androidx.compose.runtime.Composable
import app.data.file.FileItem
import app.filemanager.ui.FileItemView

@Composable
public fun FileItemIconContent(item: FileItem) {
    FileItemView(item)
}
