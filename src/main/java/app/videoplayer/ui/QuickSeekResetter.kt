package app.videoplayer.ui

import com.pririno.app.videoplayer.QuickSeekAction
import com.pririno.app.videoplayer.VideoPlayerState

object QuickSeekResetter: (VideoPlayerState) -> VideoPlayerState {
    override fun invoke(state: VideoPlayerState): VideoPlayerState {
        // Clears the action, so a new quick seek may start; all other state fields are copied
        // unchanged.
        return state.copy(
            quickSeekAction = QuickSeekAction(direction = SeekDirection.None),
        )
    }
}
