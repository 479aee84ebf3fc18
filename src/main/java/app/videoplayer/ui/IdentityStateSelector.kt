/*
 * Returns the whole state unchanged; the state saver casts its result back.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.VideoPlayerState

object IdentityStateSelector : (VideoPlayerState) -> Any? {
    override fun invoke(state: VideoPlayerState): Any? = state
}
