/*
 * Reducer that sets isMuted to the negation of flag: true unmutes, false mutes.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

class InverseFlagUpdater(private val flag: Boolean): (VideoPlayerState) -> VideoPlayerState {
    override fun invoke(state: VideoPlayerState) = state.copy(
        isMuted = !flag
    )
}
