/*
 * Logs a "videoPause" event on the IO dispatcher, passing the source's FileItem and the
 * controller's context; the onNetworkSourcePaused extension builds one and runs it in a single
 * call.
 */
package app.videoplayer.ui

import com.pririno.app.videoplayer.logVideoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayPauseToggleAction(
    private val source: VideoSource,
    private val controller: DefaultVideoPlayerController,
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            logVideoEvent(
                "videoPause",
                (source as VideoSource.Network).video,
                controller.context,
                Long.MAX_VALUE
            )
        }
    }
}

/** Logs that playback of a network source was paused. */
suspend fun DefaultVideoPlayerController.onNetworkSourcePaused(source: VideoSource) {
    PlayPauseToggleAction(source, this)()
}
