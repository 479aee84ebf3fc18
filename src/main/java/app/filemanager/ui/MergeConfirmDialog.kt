/*
 * Asks the user to confirm saving a file item as a blob. On yes, it saves on the IO dispatcher,
 * passes the new path to the caller, shows a success or failure toast and closes. Whether the
 * dialog is shown is up to the caller through showDialog and setShow, while the spinner state
 * lives inside the composable. saveFileToBlob is the non-UI half and can be called from any
 * coroutine.
 */
package app.filemanager.ui

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.data.file.FileItem
import app.settings.getContainerColor
import app.util.FileTypeChecker
import com.pririno.app.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun MergeConfirmDialog(
    showDialog: Boolean,
    setShow: (Boolean) -> Unit,
    fileItem: FileItem,
    setFileItemBlobPath: (Long, String) -> Unit,
    action: String,
) {
    // Local to this composable and survives recomposition. It is true only while the save
    // coroutine runs and drives the spinner in the text area.
    var loading by remember { mutableStateOf(false) }
    // Tied to MergeConfirmDialog rather than the AlertDialog, so a save already started keeps
    // running if the user dismisses the dialog. It is cancelled only when this composable leaves
    // composition.
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // stringResource is composable and cannot be called inside the click coroutine. Both messages
    // are therefore resolved here during composition and captured for later.
    val successMsg = stringResource(R.string.save_to_blob_success);
    val failMsg = stringResource(R.string.save_to_blob_fail);
    if (showDialog) {
        AlertDialog(
            onDismissRequest = {
                setShow(false)
            },
            confirmButton = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(start = 24.dp, end = 24.dp, bottom = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    val color = MaterialTheme.colorScheme.primary
                    Text(
                        text = stringResource(R.string.yes_to_download),
                        color = color,
                        modifier = Modifier.clickable {
                            // Runs on the composition's main-thread scope. The toasts and state
                            // writes below therefore happen on the UI thread, while the save
                            // itself hops to IO.
                            scope.launch {
                                loading = true
                                // The 300 ms pause happens after loading is set. The spinner is
                                // therefore on screen for at least that long, even when the save
                                // returns at once.
                                delay(300)
                                val fileSuccess = saveFileToBlob(fileItem, setFileItemBlobPath)
                                if (fileSuccess) {
                                    Toast.makeText(context, successMsg, Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(context, failMsg, Toast.LENGTH_SHORT).show()
                                }
                                // Runs on both the success and failure paths. The spinner is
                                // cleared and the dialog closed only after the toast has been
                                // shown.
                                loading = false
                                setShow(false)
                            }
                        }
                    )
                    Text(
                        text = stringResource(R.string.no),
                        modifier = Modifier
                            .clickable {
                                setShow(false)
                            },
                    )
                }
            },
            text = {
                Column {
                    Text(
                        text = stringResource(
                            R.string.confirm_to_save_to_blob,
                            FileTypeChecker.getFileTypeName(fileItem.mimeType),
                            action
                        ),
                    )
                    // Sits under the prompt text inside the same column, so the dialog grows while
                    // saving. It shrinks back when loading returns to false.
                    if (loading) {
                        Box(
                            contentAlignment = Alignment.TopStart,
                            modifier = Modifier.fillMaxWidth(1f),
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .size(15.dp),
                                strokeWidth = 2.dp
                            )
                        }
                    }
                }
            },
            containerColor = androidx.compose.material.MaterialTheme.colors.getContainerColor()
        )
    }
}

/** Stores the file as a blob; reports the path and returns whether a non-blank path was produced. */
suspend fun saveFileToBlob(
    fileItem: FileItem,
    onResult: (Long, String) -> Unit
): Boolean {
    // The blocking save runs off the main thread. The result is null or a path string.
    val blobPath =
        withContext(Dispatchers.IO) {
            FileTypeChecker.saveFileBlock(fileItem)
        }
    // The caller is told about any non-null path, including a blank one. For example, "" is still
    // passed to onResult together with the item's id, yet the function returns false.
    blobPath?.let {
        onResult(fileItem.fileItemId, it)
    }
    return !blobPath.isNullOrBlank()
}
