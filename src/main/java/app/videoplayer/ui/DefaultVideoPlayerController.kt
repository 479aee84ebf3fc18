/*
 * Wraps two ExoPlayer instances behind PlaybackController: a main player that is bound to a
 * PlayerView, and a secondary player that never starts on its own and only follows seek requests.
 * Player listener events and a 250 ms polling job write into one MutableStateFlow of
 * VideoPlayerState, which composables read through collect or playerStateAsState, and plain code
 * reads through select. setSource prepares at once only when a view is attached. Otherwise
 * sourcePending defers the work until playerViewAvailable. prepare gives both players the same
 * media item, but only for Network sources.
 */
package app.videoplayer.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.pririno.app.videoplayer.VideoPlayerState
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.video.VideoSize
import events.EventFlow
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val defaultPendingSeek = 0L

class DefaultVideoPlayerController(
  val context: Context,
  val initialState: VideoPlayerState,
  val coroutineScope: CoroutineScope
) : PlaybackController {

  /**
   * The JVM setter is renamed because a property named source would otherwise create a
   * setSource(VideoSource) method that clashes with the override below.
   */
  @set:JvmName("assignSource")
  lateinit var source: VideoSource
  var playerView: PlayerView? = null
  /**
   * Holds at most one polling loop. It is replaced on every READY transition and cancelled in
   * release.
   */
  var positionJob: Job? = null

  val player: ExoPlayer
  /**
   * It gets the same media item as the main player but keeps playWhenReady false. It is built
   * without the custom load control, and its position moves only through seekRequests.
   */
  val secondaryPlayer: ExoPlayer
  /**
   * Collected in init, where each emitted value is passed to secondaryPlayer.seekTo as
   * milliseconds.
   */
  val seekRequests: EventFlow<Long>

  /**
   * Seeded from initialState, so readers see sensible values before the player reports anything.
   */
  val stateFlow: MutableStateFlow<VideoPlayerState> = MutableStateFlow(initialState)

  // The fill color of the player view, as an ARGB int; applied when the view becomes available.
  var backgroundColor: Int = Color.Black.toArgb()

  // Runs once, the first time the player becomes ready.
  var onReadyCallback: (() -> Unit)? = {
    player.seekTo(initialState.currentPosition)
  }

  var pendingSeekMs = defaultPendingSeek.toInt()

  init {
    val playerStateChangedListener = object : Player.Listener {

      // This runs on every state change. A READY transition also restarts polling. Cancelling the
      // old job first keeps a single loop when READY recurs, for example after rebuffering.
      override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (PlayerState.fromValue(playbackState) == PlayerState.READY) {
          onReadyCallback?.invoke()
          // Clearing the callback limits the initial seek to the first READY.
          onReadyCallback = null
          positionJob?.cancel()
          // Polls the player's progress while the job is active.
          positionJob = coroutineScope.launch {
            while (isActive) {
              updatePosition()
              // A 250 ms delay gives about four position updates per second.
              delay(250)
            }
          }
        }

        // Every state change records both playWhenReady and the mapped playback state, including
        // changes that are not READY.
        stateFlow.update {
          copy(
            isPlaying = playWhenReady,
            playbackState = PlayerState.fromValue(playbackState)
          )
        }
      }
    }

    val videoSizeChangedListener = object : Player.Listener {
      override fun onVideoSizeChanged(videoSize: VideoSize) {
        stateFlow.update {
          // For example, a 1920x1080 frame is stored as 1920f to 1080f.
          copy(videoSize = videoSize.width.toFloat() to videoSize.height.toFloat())
        }
      }
    }

    // Decoder fallback lets ExoPlayer try another decoder when the preferred one fails to
    // initialise.
    player = ExoPlayer.Builder(context)
      .setRenderersFactory(DefaultRenderersFactory(context).apply { setEnableDecoderFallback(true) })
      .setLoadControl(PlayerLoadControl(DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE)))
      .build()
      .apply {
        playWhenReady = initialState.isPlaying
        addListener(playerStateChangedListener)
        addListener(videoSizeChangedListener)
      }

    secondaryPlayer = ExoPlayer.Builder(context)
      .build()
      .apply {
        playWhenReady = false
      }

    seekRequests = EventFlow()

    player.playWhenReady = initialState.isPlaying

    // Mirrors requested seek positions onto the secondary player.
    coroutineScope.launch {
      seekRequests.collect { secondaryPlayer.seekTo(it) }
    }
  }

  /**
   * compareAndSet on this flag lets the deferred prepare run only once, even if a view arrives
   * more than once.
   */
  val sourcePending = AtomicBoolean(false)

  override fun setSource(source: VideoSource) {
    this.source = source
    if (playerView == null) {
      // The source is prepared once a player view is available.
      sourcePending.set(true)
    } else {
      prepare()
    }
  }

  @SuppressLint("StateFlowValueCalledInComposition")
  @Composable
  fun <T> collect(filter: VideoPlayerState.() -> T): State<T> {
    // Keyed on the filter instance, so a new lambda each recomposition rebuilds the mapped flow.
    // The initial value is computed from the current state, so the first frame already holds a
    // real value.
    val selected = remember(filter) { stateFlow.map { filter(it) } }
    return selected.collectAsState(filter(stateFlow.value))
  }

  fun prepare() {
    val currentSource = source
    // Other source types leave the players' media items untouched, yet both players are still
    // prepared.
    if (currentSource is VideoSource.Network) {
      player.setMediaItem(
        MediaItem.Builder()
          .setUri(currentSource.url)
          .setMimeType(currentSource.video.mimeType)
          .build()
      )
      secondaryPlayer.setMediaItem(
        MediaItem.Builder()
          .setUri(currentSource.url)
          .setMimeType(currentSource.video.mimeType)
          .build()
      )
    }
    player.prepare()
    secondaryPlayer.prepare()
  }

  override fun play() {
    // If play is called after playback ended, it restarts from zero instead of staying at the end.
    if (player.playbackState == Player.STATE_ENDED) {
      player.seekTo(0L)
    }
    player.playWhenReady = true
  }

  override fun release() {
    // The polling loop is stopped before release, so it no longer reads a released player.
    positionJob?.cancel()
    positionJob = null
    player.release()
    secondaryPlayer.release()
  }

  override fun setPlaybackSpeed(speed: Float) {
    player.setPlaybackSpeed(speed)
  }

  override fun setResizeMode(resizeMode: Int) {
    // This does nothing until a view is available.
    playerView?.setResizeMode(resizeMode)
  }

  @Composable
  fun playerStateAsState(): State<VideoPlayerState> = stateFlow.collectAsState()

  /**
   * It reads a one-off snapshot and does not subscribe to changes.
   */
  fun <T> select(filter: (VideoPlayerState) -> T): T = filter(stateFlow.value)

  fun clearPending() {
    sourcePending.set(false)
  }

  // Binds the main player to its view; a source that was set before the view existed is prepared now.
  fun playerViewAvailable(view: PlayerView) {
    playerView = view
    view.player = player
    view.setBackgroundColor(backgroundColor)
    if (sourcePending.compareAndSet(true, false)) {
      prepare()
    }
  }

  fun openSidePanel() {
    stateFlow.update(SetOpenState)
  }

  fun toggleControls() {
    stateFlow.update { copy(controlsVisible = !controlsVisible) }
  }

  suspend fun previewSeek(positionSeconds: Long) {
    PreviewSeekCoroutine(this, positionSeconds)()
  }

  // Stops both players; the set source stays and can be prepared again.
  fun resetState() {
    player.stop()
    secondaryPlayer.stop()
  }

  fun updatePosition() {
    // ExoPlayer reports C.TIME_UNSET, a negative value, while the duration is unknown. Clamping
    // turns that into 0.
    stateFlow.update {
      copy(
        duration = player.duration.coerceAtLeast(0L),
        currentPosition = player.currentPosition.coerceAtLeast(0L),
        secondaryProgress = player.bufferedPosition.coerceAtLeast(0L),
      )
    }
  }

  override fun pause() {
    player.playWhenReady = false
  }

  /**
   * Buffers between 5000 and 5000 ms of media. Playback starts with 250 ms buffered and resumes
   * after a rebuffer once 500 ms are buffered, with time thresholds taking priority over the byte
   * target.
   */
  class PlayerLoadControl(allocator: DefaultAllocator) : DefaultLoadControl(
    allocator, 5000, 5000, 250, 500, DefaultLoadControl.DEFAULT_TARGET_BUFFER_BYTES, true,
    DefaultLoadControl.DEFAULT_BACK_BUFFER_DURATION_MS, DefaultLoadControl.DEFAULT_RETAIN_BACK_BUFFER_FROM_KEYFRAME
  )
}
