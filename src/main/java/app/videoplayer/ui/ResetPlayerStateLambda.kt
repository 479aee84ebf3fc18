package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

class ResetPlayerStateLambda(
    private val controller: DefaultVideoPlayerController
) : (VideoPlayerState) -> VideoPlayerState {
    /**
     * h0 runs first, so the copied playbackSpeed is b0 as read afterwards.
     */
    override fun invoke(state: VideoPlayerState): VideoPlayerState {
        controller.player.h0()
        return state.copy(playbackSpeed = controller.player.b0)
    }
}
