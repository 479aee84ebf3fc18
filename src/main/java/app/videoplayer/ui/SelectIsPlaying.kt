/*
 * Selector that picks only the isPlaying flag from the state.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

object SelectIsPlaying : (VideoPlayerState) -> Any? {
    override fun invoke(state: VideoPlayerState): Any? = state.isPlaying
}
