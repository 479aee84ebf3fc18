/*
 * Shows a dialog, only while show is true, whose title is the given location string and whose
 * button area holds two text actions: one copies the location to the system clipboard as plain
 * text and closes, the other only closes. The caller owns visibility, so every way out, including
 * tapping outside, reports setShow(false) instead of keeping state here.
 */
package app.download.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.settings.getContainerColor
import com.pririno.video.downloader.R

@Composable
fun showPathDialog(show: Boolean = false, setShow: (Boolean) -> Unit, location: String) {
    // Read during composition because composition locals can't be read inside the non-composable
    // click lambda below.
    val context = LocalContext.current
    // When show is false nothing is emitted, so the dialog leaves the tree on the next
    // recomposition.
    if (show) {
        AlertDialog(
            onDismissRequest = { setShow(false) },
            title = { Text(text = location) },
            dismissButton = {},
            confirmButton = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 24.dp,
                            end = 24.dp,
                            bottom = 16.dp,
                        ),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Copy action sits at the start of the row and the close action at the end,
                    // spread by SpaceBetween, since the dismiss slot is left empty.
                    Text(
                        text = stringResource(R.string.copy_path),
                        color = MaterialTheme.colors.primary,
                        modifier = Modifier.clickable {
                            val clipboard =
                                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            // The first argument is only the clip's label; the copied text is
                            // location exactly as passed in.
                            val clip = ClipData.newPlainText("copyDownloadPath", location)
                            clipboard.setPrimaryClip(clip)
                            // Closing after the copy means one tap both copies and dismisses.
                            setShow(false)
                        }
                    )
                    // Closes without touching the clipboard.
                    Text(
                        text = stringResource(R.string.to_close), modifier = Modifier
                            .clickable { setShow(false) }
                    )
                }
            }, backgroundColor = getContainerColor(MaterialTheme.colors)
        )
    }
}
