/*
 * Shows a pause dialog that is not held to the platform's default width, with a translucent grey
 * backdrop, a small round close button at the top-right corner, and an AdManager call made when
 * the dialog opens. The close button and an outside dismiss request both call setShow with false,
 * so the caller owns the visibility flag.
 */
package app.videoplayer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.zIndex
import com.pririno.app.applovin.AdManager

@Composable
fun PauseDialog(showDialog: Boolean = false, setShow: (Boolean) -> Unit) {
    // When showDialog is false nothing is composed, so each reopening composes the content afresh
    // and the ad effect below runs again.
    if (showDialog) {
        Dialog(
            onDismissRequest = {
                setShow(false)
            },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Box(
                modifier = Modifier.background(Color.LightGray.copy(alpha = 0.4f), RectangleShape)
            ) {
                // A 24dp circle (50 percent corner radius), shifted 8dp right and 8dp up from the
                // corner, with a high zIndex so it draws above its siblings.
                Surface(
                    modifier = Modifier
                        .size(24.dp)
                        .offset(8.dp, (-8).dp)
                        .align(Alignment.TopEnd)
                        .zIndex(1000f),
                    shape = RoundedCornerShape(50),
                    color = Color.LightGray.copy(alpha = 0.7f),
                    content = { CloseButtonContent(setShow).invoke() }
                )
                // This call runs once when the content enters composition, not on each
                // recomposition of the dialog.
                LaunchedEffect(Unit) {
                    AdManager.showInterstitialAd("PauseDialog")
                }
            }
        }
    }
}
