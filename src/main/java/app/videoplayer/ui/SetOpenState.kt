/*
 * Returns a copy of the state with the side panel set to Open.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

object SetOpenState : (VideoPlayerState) -> VideoPlayerState {
    override fun invoke(state: VideoPlayerState): VideoPlayerState = state.copy(sidePanelOpened = PanelState.Open)
}
