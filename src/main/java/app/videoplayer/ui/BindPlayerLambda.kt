/*
 * Function object that attaches the controller's secondary player to any ExoPlayer view it
 * receives.
 */
package app.videoplayer.ui

import com.google.android.exoplayer2.ui.PlayerView

class BindPlayerLambda(
    private val controller: DefaultVideoPlayerController
) : (PlayerView) -> Unit {
    override fun invoke(playerView: PlayerView) {
        playerView.setPlayer(controller.secondaryPlayer)
    }
}
