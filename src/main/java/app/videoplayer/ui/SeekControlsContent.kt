package app.videoplayer.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.FastRewind
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

/**
 * Draws rewind and forward icons side by side, each taking half the width, and flashes the one
 * that matches direction.
 */
class SeekControlsContent(
    private val direction: SeekDirection,
    private val onFlashFinished: () -> Unit,
) {
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // Both alphas start at 0 and survive recomposition, so neither icon shows until a flash.
        val rewind = remember { Animatable(0f) }
        val forward = remember { Animatable(0f) }
        // Flashes the indicator of the seek direction whenever it changes
        LaunchedEffect(direction) {
            // The icon fades in, then out; None flashes nothing. onFlashFinished runs only after
            // the fade ends. A direction change mid-fade cancels this effect, so the old
            // onFlashFinished never runs.
            QuickSeekAnimation(direction, rewind, forward, onFlashFinished)()
        }
        Row(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.weight(1F).fillMaxHeight()) {
                ControlIcon(
                    Icons.Filled.FastRewind,
                    Modifier.alpha(rewind.value).align(Alignment.Center)
                )
            }
            Box(modifier = Modifier.weight(1F).fillMaxHeight()) {
                ControlIcon(
                    Icons.Filled.FastForward,
                    Modifier.alpha(forward.value).align(Alignment.Center)
                )
            }
        }
        // The receiving modifier is returned as is.
        return modifier
    }

}
