/*
 * Selector that picks only the current playback position from the state.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

object SelectCurrentPosition : (VideoPlayerState) -> Any? {
    override fun invoke(state: VideoPlayerState): Any? = state.currentPosition
}
