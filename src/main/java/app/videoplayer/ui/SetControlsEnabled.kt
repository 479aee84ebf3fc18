/*
 * Returns a copy of the player state with controlsEnabled set to the given flag, all else
 * unchanged.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

class SetControlsEnabled(
    private val controlsEnabled: Boolean,
) : (VideoPlayerState) -> VideoPlayerState {
    
    override fun invoke(state: VideoPlayerState): VideoPlayerState =
        state.copy(controlsEnabled = controlsEnabled)
}
