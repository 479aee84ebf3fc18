/*
 * Shows a bottom-anchored exit panel over a lightly dimmed full-screen backdrop while visible is
 * true. The caller owns visibility, and every dismissal here goes through setShow(false).
 */
package app.torrevik

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.ui.ScreenEdge
import app.ui.screenEdge
import com.pririno.app.R
import com.pririno.app.applovin.AdActivityHelper

@Composable
fun ExitDialog(visible: Boolean, setShow: (Boolean) -> Unit) {
    val context = LocalContext.current
    // The handler intercepts back presses only while the dialog is visible. A back press then
    // hides the dialog and moves the task to the background instead of finishing the activity; the
    // safe call skips the move when no activity is found for this context.
    BackHandler(
        enabled = visible,
    ) {
        setShow(false)
        AdActivityHelper.findActivity(context)?.moveTaskToBack(false)
    }
    if (visible) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.1f))
                .screenEdge(ScreenEdge.BOTTOM)
                .clickable {
                    // Tapping the dimmed area outside the panel dismisses the dialog.
                    setShow(false)
                },
            contentAlignment = Alignment.BottomCenter
        ) {
            // The no-op click handler consumes taps on the panel itself, so they never reach the
            // backdrop's dismissing clickable.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colors.surface)
                    .clickable(onClick = NoOpAction),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Divider()
                Text(context.getString(R.string.exit_title))
            }
        }
    }
}
