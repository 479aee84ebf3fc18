package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

class SetAutoHideFlagLambda(
    private val enabled: Boolean
) : (VideoPlayerState) -> VideoPlayerState {
    /**
     * Sets isRotationLocked to the inverse of enabled; other fields are copied.
     */
    override fun invoke(state: VideoPlayerState): VideoPlayerState =
        state.copy(isRotationLocked = !enabled)
}
