/*
 * State reducer that returns a copy of VideoPlayerState with draggingProgress replaced by the
 * given value; passing null sets it to null.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.DraggingProgress
import com.pririno.app.videoplayer.VideoPlayerState

class DraggingProgressUpdater(private val progress: DraggingProgress?) :
    (VideoPlayerState) -> VideoPlayerState {
    override fun invoke(state: VideoPlayerState) = state.copy(
        draggingProgress = progress
    )
}
