/*
 * Passes the lifecycle events of its owner on to a PlaybackController, so playback follows whether
 * the screen is in the foreground.
 */
package com.pririno.app.videoplayer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.videoplayer.ui.PlaybackController

/**
 * Only onResume, onPause and onDestroy touch the player; onDestroy releases it.
 */
class PlayerLifecycleObserver(val player: PlaybackController) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
    }

    /**
     * Calls play on every resume, including the first one after creation, whether or not playback
     * was paused before the owner left the foreground.
     */
    override fun onResume(owner: LifecycleOwner) {
        player.play()
    }

    override fun onPause(owner: LifecycleOwner) {
        player.pause()
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        player.release()
    }

    override fun onStop(owner: LifecycleOwner) {
    }
}
