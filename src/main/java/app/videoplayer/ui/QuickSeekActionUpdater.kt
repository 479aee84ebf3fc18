/*
 * Reducer that stores the given QuickSeekAction in a copied VideoPlayerState, leaving the other
 * fields unchanged.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.QuickSeekAction
import com.pririno.app.videoplayer.VideoPlayerState

class QuickSeekActionUpdater(private val action: QuickSeekAction): (VideoPlayerState) -> VideoPlayerState {
    override fun invoke(state: VideoPlayerState) = state.copy(
        quickSeekAction = action
    )
}
