/*
 * Draws one icon button for a FileItem, picking both the icon and the click action from
 * file.status, and hands clicks to the caller's startTask or stopTask callbacks without changing
 * the item itself. A status of 200 draws nothing at all.
 */
package app.download.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowCircleDown
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.data.file.FileItem
import com.google.firebase.analytics.FirebaseAnalytics
import icons.stopIcon

@Composable
fun render(file: FileItem, startTask: (FileItem) -> Unit, stopTask: (FileItem) -> Unit) {
    val scope = rememberCoroutineScope()
    val context: Context = LocalContext.current
    val analytics = FirebaseAnalytics.getInstance(context)
    // Only non-200 statuses get a row; for 200 the composable emits nothing.
    if (file.status != 200) {
        // Pairs of statuses share an icon: 191 or 192 gives the stop icon, 193 or 194 the down
        // arrow, 195 or 196 replay, and any other value falls back to the stop icon.
        val icon: ImageVector = when (file.status) {
            in listOf(191, 192) -> stopIcon()
            in listOf(193, 194) -> Icons.Outlined.ArrowCircleDown
            in listOf(195, 196) -> Icons.Outlined.Replay
            else -> stopIcon()
        }
        // Fixed 40dp height keeps the row the same size whichever icon is shown.
        Row(
            modifier = Modifier
                .padding(start = 2.dp, end = 2.dp)
                .fillMaxWidth()
                .height(40.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Clicks follow the same pairs: 191 or 192 calls stopTask, 193 to 196 call startTask,
            // and a status outside 191 to 196, say 150, shows the stop icon but its click matches
            // no branch and does nothing.
            IconButton(
                onClick = {
                    when (file.status) {
                        191, 192 -> stopTask(file)
                        193, 194, 195, 196 -> startTask(file)
                    }
                },
            ) { Icon(icon, contentDescription = null) }
        }
    }
}
