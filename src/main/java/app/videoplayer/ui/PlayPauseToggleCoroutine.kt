package app.videoplayer.ui

import com.pririno.app.videoplayer.logVideoEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayPauseToggleCoroutine(
    private val videoSource: VideoSource,
    private val controller: DefaultVideoPlayerController
): suspend () -> Unit {
    override suspend fun invoke() {
        withContext(Dispatchers.IO) {
            // videoSource must be a VideoSource.Network; any other source throws ClassCastException
            // here, inside the IO context.
            val source = videoSource as VideoSource.Network
            logVideoEvent(
                "videoResume",
                source.video,
                controller.context,
                Long.MAX_VALUE
            )
        }
    }
}

/** Logs that playback of a network source was resumed. */
suspend fun DefaultVideoPlayerController.onNetworkSourcePlayed(source: VideoSource) {
    PlayPauseToggleCoroutine(source, this)()
}
