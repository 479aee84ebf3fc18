/*
 * Selector that picks only the duration from the state.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

object SelectDuration : (VideoPlayerState) -> Any? {
    override fun invoke(state: VideoPlayerState): Any? = state.duration
}
