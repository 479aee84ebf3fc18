/*
 * State transform that copies the state with isMuted set to the inverse of enabled.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

class SetControlsFlagLambda(
    private val enabled: Boolean
) : (VideoPlayerState) -> VideoPlayerState {
    override fun invoke(state: VideoPlayerState): VideoPlayerState =
        state.copy(isMuted = !enabled)
}
