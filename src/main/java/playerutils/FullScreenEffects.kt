package playerutils

import android.content.pm.ActivityInfo
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext
import screen.findActivity

/**
 * The player's full-screen mode: when it enters composition the activity turns to landscape
 * (either side, following the sensor).
 */
@Composable
fun FullScreenEffect() {
    OrientationOnEnter(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
}

/** Leaving the player's full-screen mode: when it enters composition the activity turns to portrait. */
@Composable
fun ExitFullScreenEffect() {
    OrientationOnEnter(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
}

@Composable
private fun OrientationOnEnter(orientation: Int) {
    val activity = LocalContext.current.findActivity() ?: return
    DisposableEffect(activity) {
        activity.requestedOrientation = orientation
        onDispose { }
    }
}
