package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

class ResetPlayerStateLambda(
    private val controller: DefaultVideoPlayerController
) : (VideoPlayerState) -> VideoPlayerState {
    /**
     * Keeps the player's current volume, so it can be restored after muting.
     */
    override fun invoke(state: VideoPlayerState): VideoPlayerState {
        return state.copy(volumeBeforeMuted = controller.player.volume)
    }
}
