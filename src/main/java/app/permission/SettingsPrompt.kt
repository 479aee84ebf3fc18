package app.permission

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Badge
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.permissions.ExperimentalPermissionsApi

/**
 * A composable that displays a badge with a count and a message.
 * The badge is drawn with an amber background and the count in white.
 *
 * @param count The number to display in the badge.
 * @param text The message to display next to the badge.
 */
@Composable
fun showCountBadge(count: Int, text: String) {
    Row(
        modifier = Modifier.padding(start = 12.dp, top = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Badge(
            modifier = Modifier,
            backgroundColor = Color(0xFFFFC107),
            content = {
                Text(
                    text = count.toString(),
                    color = Color.White,
                    fontSize = 12.sp,
                )
            }
        )
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 20.dp),
            fontSize = 16.sp,
        )
    }
}

/**
 * A composable that displays a dialog to prompt the user to open settings.
 *
 * @param show Whether to show the dialog.
 * @param setShow A lambda to update the `show` state when the dialog is dismissed.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun showSettingsDialog(show: Boolean, setShow: (Boolean) -> Unit) {
    // Read outside the `if` so the same context is handed to OpenSettingsAction whenever the
    // dialog is shown.
    val context = LocalContext.current
    // When `show` is false nothing is composed, so the dialog leaves the screen entirely.
    if (show) {
        // A back press or outside tap hides the dialog through the same `setShow(false)` path as
        // the buttons.
        AlertDialog(
            onDismissRequest = { setShow(false) },
            buttons = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp),
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Button(
                            onClick = remember(setShow) { DismissAction(setShow) },
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 4.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFFFC107)),
                            content = PermissionComposables.settingsButton,
                        )
                        // This button hides the dialog and then opens the app's system settings
                        // page.
                        Button(
                            onClick = OpenSettingsAction(setShow, context),
                            modifier = Modifier
                                .weight(1f)
                                .padding(horizontal = 4.dp),
                            colors = ButtonDefaults.buttonColors(backgroundColor = Color(0xFFFFC107)),
                            content = PermissionComposables.grantButton,
                        )
                    }
                }
            },
            title = PermissionComposables.rationaleText,
            text = PermissionComposables.permissionContent,
        )
    }
}
