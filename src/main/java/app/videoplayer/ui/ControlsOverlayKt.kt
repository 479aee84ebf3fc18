/*
 * Draws a seek slider for the video only while the controls are visible, enabled and unlocked.
 * Dragging launches preview seeks in the controller's coroutine scope. Releasing seeks the main
 * player and then refreshes the position. The slider's label is a small player view bound to the
 * secondary player.
 */
package app.videoplayer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

@Composable
fun ControlsOverlay(modifier: Modifier = Modifier) {
    val controller = LocalVideoPlayerController.current
    val state = controller.playerStateAsState().value
    // Nothing is drawn while hidden, disabled or locked, so the enabled argument below is always
    // true.
    if (!state.controlsVisible || !state.controlsEnabled || state.isLocked) {
        return
    }

    // The label keeps the video's aspect ratio at a 48 dp height, so a 1920 by 1080 video gives a
    // width of about 85.3 dp.
    Slider(
        value = state.currentPosition,
        duration = state.duration,
        enabled = state.controlsVisible && state.controlsEnabled,
        modifier = modifier,
        secondaryValue = state.secondaryProgress,
        onValueChange = { requestedPosition ->
            // Preview position in whole seconds, snapped down to an even second
            val seconds = requestedPosition.toInt() / 1000
            val previewSeconds = (seconds - seconds % 2).toLong()
            controller.coroutineScope.launch {
                // For a requested 7500, seconds is 7 and the preview asks for 6. A new coroutine
                // is launched for every value change.
                controller.previewSeek(previewSeconds)
            }
        },
        onValueChangeFinished = { finalPosition ->
            controller.player.seekTo(finalPosition)
            controller.updatePosition()
        },
        label = {
            val thumbHeight = 48.dp
            val thumbWidth = thumbHeight * state.videoSize.first.toFloat() / state.videoSize.second.toFloat()

            PlayerView(
                modifier = Modifier
                    .height(thumbHeight)
                    .width(thumbWidth)
                    .background(Color.DarkGray),
                update = BindPlayerLambda(controller)
            )
        }
    )
}
