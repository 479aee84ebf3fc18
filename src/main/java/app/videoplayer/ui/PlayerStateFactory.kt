package app.videoplayer.ui

import android.content.Context
import com.pririno.app.videoplayer.VideoPlayerState
import kotlinx.coroutines.CoroutineScope

fun PlayerStateFactory(
    context: Context,
    scope: CoroutineScope,
    source: VideoSource?,
): () -> DefaultVideoPlayerController {
    // Each call builds a new controller from a default state and sets source on it only when
    // source is non-null.
    return {
        DefaultVideoPlayerController(context, VideoPlayerState(), scope).let {
            if (source != null) {
                it.setSource(source)
            }
            it
        }
    }
}
