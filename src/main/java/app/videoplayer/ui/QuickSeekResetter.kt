package app.videoplayer.ui

import com.pririno.app.videoplayer.QuickSeekAction
import com.pririno.app.videoplayer.VideoPlayerState

object QuickSeekResetter: (VideoPlayerState) -> VideoPlayerState {
    override fun invoke(state: VideoPlayerState): VideoPlayerState {
        // Resets to a Forward action rather than clearing it; all other state fields are copied
        // unchanged.
        val newState = state.copy(
            quickSeekAction = QuickSeekAction(direction = SeekDirection.Forward),
        )
        return newState
    }
}
