package app.videoplayer.ui

import com.google.android.exoplayer2.ui.d_2

class BindPlayerLambda(
    private val controller: DefaultVideoPlayerController
) : (d_2) -> Unit {
    /**
     * Binds the controller's secondary player, not the main one, to the view.
     */
    override fun invoke(playerView: d_2) {
        playerView.setPlayer(controller.secondaryPlayer)
    }
}
