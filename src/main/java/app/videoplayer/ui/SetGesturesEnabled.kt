/*
 * Returns a copy of the player state with gesturesEnabled set to the given flag, all else
 * unchanged.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

class SetGesturesEnabled(
    private val gesturesEnabled: Boolean,
) : (VideoPlayerState) -> VideoPlayerState {
    
    override fun invoke(state: VideoPlayerState): VideoPlayerState =
        state.copy(gesturesEnabled = gesturesEnabled)
}
