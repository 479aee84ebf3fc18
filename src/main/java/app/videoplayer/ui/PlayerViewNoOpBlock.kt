/*
 * Default update callback for PlayerView that leaves the view unchanged.
 */
package app.videoplayer.ui

import com.google.android.exoplayer2.ui.PlayerView

object PlayerViewNoOpBlock : (PlayerView) -> Unit {
    override fun invoke(playerView: PlayerView) = Unit
}
