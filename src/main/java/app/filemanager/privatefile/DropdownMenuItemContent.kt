/*
 * Draws the label for a menu entry that switches a file item between file and folder mode.
 */
package app.filemanager.privatefile

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.data.file.FileItem
import com.pririno.app.R

@Composable
public fun DropdownMenuItemContent(item: FileItem) {
    // Only a folder value of exactly 1 offers the switch to file; any other value, 0 included,
    // offers the switch to folder.
    val modeText =
        if (item.folder == 1) {
            stringResource(R.string.change_mode_to_file)
        } else {
            stringResource(R.string.change_mode_to_folder)
        }
    Text(modeText)
}
