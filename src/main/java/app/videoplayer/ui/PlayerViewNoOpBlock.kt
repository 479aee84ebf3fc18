package app.videoplayer.ui

import com.google.android.exoplayer2.ui.d_2

/**
 * Default update block; one shared object, not a new lambda per call.
 */
object PlayerViewNoOpBlock : (d_2) -> Unit {
    override fun invoke(playerView: d_2) = Unit
}
