package com.pririno.app.videoplayer

import app.videoplayer.ui.DefaultVideoPlayerController
import app.videoplayer.ui.PlaybackController
import app.videoplayer.ui.PlayerState
import app.videoplayer.ui.update

/**
 * Action that stops the current playback session.
 *
 * It updates the controller's state flow with the idle state and then resets the controller.
 */
class StopPlaybackAction(private val player: PlaybackController) : Function0<Unit> {
    /**
     * The cast throws ClassCastException for any other PlaybackController implementation. Idle is
     * published before the reset.
     */
    override fun invoke() {
        (player as DefaultVideoPlayerController).stateFlow.update {
            copy(playbackState = PlayerState.IDLE)
        }
        player.resetState()

    }

}
