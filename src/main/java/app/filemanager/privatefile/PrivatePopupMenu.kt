/*
 * Shows a 40 dp box holding an icon button and a dropdown of three items, with the dropdown's open
 * flag held in menuOpen. Each item's click is its own action object that receives menuOpen along
 * with the file item. The delete action also receives the context, a coroutine scope, the
 * analytics instance, the translated deleted message and the row position.
 */
package app.filemanager.privatefile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.file.FileItem
import app.filemanager.ui.setBooleanState
import com.google.firebase.analytics.FirebaseAnalytics
import com.pririno.app.R

/**
 * Overflow menu of a private file row: delete, move back out of the private folder, and open the
 * page the file came from. Sharing, gallery sync and merging need a public file (folder 1), so the
 * private menu offers none of them.
 */
@Composable
internal fun PrivatePopupMenu(
    fileItem: FileItem,
    deleteFileItem: (FileItem) -> Unit,
    syncToAlbum: (List<FileItem>) -> Boolean,
    navToMainScreen: (String) -> Unit,
    position: Int,
    moveToFolder: (FileItem, Int) -> Unit,
    setFileItemBlobPath: (Long, String) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val analytics = FirebaseAnalytics.getInstance(context)
    val menuOpen = remember { mutableStateOf(false) }
    // The text is read here, during composition, because stringResource is a composable call, and
    // it is then passed to the delete action, which runs outside composition.
    val deletedMessage = stringResource(R.string.file_deleted)
    Box(modifier = Modifier.size(40.dp)) {
        IconButton(onClick = ToggleBooleanAction(menuOpen), content = MenuComposables.menuIconLambda)
        // Tapping outside or pressing back closes the menu through setBooleanState; the item
        // actions receive the same menuOpen state.
        DropdownMenu(expanded = menuOpen.value, onDismissRequest = { setBooleanState(menuOpen, false) }) {
            DropdownMenuItem(
                onClick = FileItemClickAction(deleteFileItem, fileItem, context, deletedMessage, scope, menuOpen, analytics, position)
            ) {
                Text(text = stringResource(R.string.delete))
            }
            // The move item's label is built by DropdownMenuItemContent from the file item rather
            // than from a fixed string.
            DropdownMenuItem(onClick = MenuItemClickAction(moveToFolder, fileItem, menuOpen)) {
                DropdownMenuItemContent(fileItem)
            }
            DropdownMenuItem(onClick = RenameItemClickAction(navToMainScreen, fileItem, menuOpen)) {
                Text(text = stringResource(R.string.open_source_page))
            }
        }
    }
}
