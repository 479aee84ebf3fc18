/*
 * Shows an alert dialog while show is true. Its title and body are built from string resources
 * formatted with name, and it has one tappable okay label. The caller owns the visibility: both
 * the okay tap and any dismiss request only call setShow(false). The dialog closes once the caller
 * passes show as false.
 */
package app.torrevik

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun Show(
    modifier: Modifier = Modifier,
    name: String? = null,
    show: Boolean,
    setShow: (Boolean) -> Unit,
) {
    val context = LocalContext.current

    // With show false no branch matches, so nothing is composed and any open dialog leaves
    // composition.
    when {
        show ->
            AlertDialog(
                onDismissRequest = { setShow(false) },
                confirmButton = {
                    Row(
                        Modifier.fillMaxWidth(1f).padding(10.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Okay is a clickable Text rather than a button, placed at the right end
                        // of a full-width row.
                        Text(
                            text = stringResource(R.string.okay),
                            modifier = Modifier.clickable { setShow(false) },
                            fontSize = 14.sp,
                        )
                    }
                },
                modifier = modifier,
                title = {
                    Text(context.resources.getString(R.string.youtube_title, name))
                },
                text = {
                    Text(context.resources.getString(R.string.youtube_content, name))
                },
            )
    }
}
