/*
 * Stateless reducer that returns a copy of the state with controls visible.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

object ShowControlsUpdater : (VideoPlayerState) -> VideoPlayerState {
    override fun invoke(state: VideoPlayerState) = state.copy(
        controlsVisible = true
    )
}
