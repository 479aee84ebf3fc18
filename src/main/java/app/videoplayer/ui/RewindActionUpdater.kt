/*
 * Stateless reducer that puts a new rewind QuickSeekAction on a copy of the player state.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.QuickSeekAction
import com.pririno.app.videoplayer.VideoPlayerState

object RewindActionUpdater : (VideoPlayerState) -> VideoPlayerState {
    override fun invoke(state: VideoPlayerState) = state.copy(
        quickSeekAction = QuickSeekAction(SeekDirection.Rewind)
    )
}
