/*
 * Returns a copy of the player state with only the side panel closed.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

internal val ResetVideoPlayerState: (VideoPlayerState) -> VideoPlayerState = { player ->
    player.copy(
        sidePanelOpened = PanelState.Closed,
    )
}
