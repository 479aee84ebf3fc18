package com.pririno.app.videoplayer

import androidx.lifecycle.e_2
import androidx.lifecycle.o_2
import app.videoplayer.ui.PlaybackController

/**
 * Only k, m and s touch the player; s releases it.
 */
class PlayerLifecycleObserver(val player: PlaybackController) : e_2 {
    override fun b(owner: o_2) {
    }

    override fun k(owner: o_2) {
        player.play()
    }

    override fun m(owner: o_2) {
        player.pause()
    }

    override fun p(owner: o_2) {
    }

    override fun s(owner: o_2) {
        player.release()
    }

    override fun x(owner: o_2) {
    }
}
