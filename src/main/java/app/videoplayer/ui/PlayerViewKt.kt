/*
 * Wraps an ExoPlayer view for Compose, with its built-in controller off and buffering mode 0. The
 * update callback runs only inside the factory, once per created view, so recompositions do not
 * rerun it.
 */
package app.videoplayer.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ui.PlayerView as ExoPlayerView

@Composable
fun PlayerView(
    modifier: Modifier = Modifier,
    update: (ExoPlayerView) -> Unit = PlayerViewNoOpBlock
) {
    AndroidView(
        factory = { context ->
            ExoPlayerView(context).apply {
                setUseController(false)
                setShowBuffering(0)
                update(this)
            }
        },
        modifier = modifier
    )
}
