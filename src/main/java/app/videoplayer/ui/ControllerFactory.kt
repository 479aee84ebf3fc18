package app.videoplayer.ui

import com.google.android.exoplayer2.ui.PlayerView

/**
 * Hands a newly created player view to the controller, which binds its main player to it and
 * prepares a source that was waiting for the view.
 */
class ControllerFactory(
    private val controller: DefaultVideoPlayerController
) : (PlayerView) -> Unit {
    override fun invoke(playerView: PlayerView) {
        controller.playerViewAvailable(playerView)
    }
}
