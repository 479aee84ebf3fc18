package app.videoplayer.ui

import android.content.Context
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import com.pririno.app.videoplayer.VideoPlayerState
import kotlinx.coroutines.CoroutineScope

/**
 * Creates a [Saver] that handles preserving the player state
 * across state restorations.
 *
 * @return a [Saver] implementation to save [VideoPlayerState]
 */
fun VideoPlayerStateSaver(context: Context, scope: CoroutineScope) = object :
    Saver<DefaultVideoPlayerController, VideoPlayerState> {

    // Saving depends on the identity selector returning the full state; the cast throws if select
    // returns anything else.
    override fun SaverScope.save(value: DefaultVideoPlayerController): VideoPlayerState? = value.select(
        IdentityStateSelector
    ) as VideoPlayerState
    // Restoring builds a new controller around the saved state, reusing the context and scope
    // given to this saver.
    override fun restore(value: VideoPlayerState): DefaultVideoPlayerController? = DefaultVideoPlayerController(
        context = context,
        initialState = value,
        coroutineScope = scope
    )
}
