/*
 * Copies the landscape flag into controlsEnabled, then either applies ResetPlayerStateLambda to
 * the state and sets volume to zero, or restores the volume saved before muting.
 */
package app.videoplayer.ui

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.asStateFlow

class MuteToggleCallback(
    private val player: DefaultVideoPlayerController,
    private val landscapeState: State<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        val landscape = landscapeState.value
        player.run {
            stateFlow.update { copy(controlsEnabled = landscape) }
            if (!landscape) {
                stateFlow.update(ResetPlayerStateLambda(this))
                player.setVolume(0f)
            } else {
                val state = stateFlow.asStateFlow().value
                val previous = state.volumeBeforeMuted
                // With no saved volumeBeforeMuted, for example on first use, the level falls back
                // to 10f.
                val level = previous ?: 10f
                player.setVolume(level)
            }
        }
    }
}
