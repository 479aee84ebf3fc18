/*
 * Labels a dropdown row with one of two strings: the folder string when the item's folder field
 * equals 1, otherwise the file string.
 */
package app.filemanager.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pririno.app.R
import app.data.file.FileItem

@Composable
private fun RowScope.DropdownItemLabel(fileItem: FileItem) {
    Text(
        if (fileItem.folder == 1)
            stringResource(R.string.folder_small)
        else
            stringResource(R.string.file_small)
    )
}
