/*
 * A callable composable that draws a size-16 ControlIcon, showing ScreenLockRotation while the
 * landscape state is true and ScreenRotation otherwise.
 */
package app.videoplayer.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ScreenLockRotation
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

class RotationIconToggle(
    private val landscapeState: State<Boolean>
) {

    @Composable
    operator fun invoke() {
        // Reading landscapeState.value during composition makes this recompose when that state
        // changes.
        ControlIcon(
            imageVector = if (landscapeState.value) Icons.Filled.ScreenLockRotation else Icons.Filled.ScreenRotation,
            size = 16,
        )
    }
}
