package app.videoplayer.ui

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.pririno.app.videoplayer.VideoPlayerState
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.d_2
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

class DefaultVideoPlayerController(
  val context: Context,
  val initialState: VideoPlayerState,
  val coroutineScope: CoroutineScope
) : PlaybackController {

  lateinit var source: VideoSource
  var playerView: d_2? = null
  var positionJob: Job? = null

  val player: ExoPlayer
  val secondaryPlayer: ExoPlayer
  val seekRequests: EventFlow<Long>

  val stateFlow: MutableStateFlow<VideoPlayerState> = MutableStateFlow(initialState)

  // Runs once, the first time the player becomes ready.
  var onReadyCallback: (() -> Unit)? = {
    player.seekTo(initialState.currentPosition)
  }

  var pendingSeekMs = defaultPendingSeek.toInt()

  init {
    val playerStateChangedListener = object : Player.Listener {

      override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // On every transition to READY, the one-time callback fires and the progress poller
        // restarts. Cancelling the old job first keeps only one poller running.
        if (PlaybackState.fromInt(playbackState) == PlaybackState.READY) {
          onReadyCallback?.invoke()
          // Clearing the callback limits the initial seek to the first READY, so later READY
          // states after buffering or seeks keep their position.
          onReadyCallback = null
          positionJob?.cancel()
          // Polls the player's progress while the job is active.
          positionJob = coroutineScope.launch {
            while (isActive) {
              updateProgress()
              // A 250 ms pause gives about four progress updates per second.
              delay(250)
            }
          }
        }

        // This runs on every state change, not only READY, so isPlaying and playbackState always
        // match the latest callback.
        stateFlow.set {
          copy(
            isPlaying = playWhenReady,
            playbackState = PlaybackState.fromInt(playbackState)
          )
        }
      }
    }

    val videoSizeChangedListener = object : Player.Listener {
      override fun onVideoSizeChanged(videoSize: VideoSize) {
        stateFlow.set {
          // Sizes are stored as floats, so 1920x1080 becomes 1920f to 1080f.
          copy(videoSize = videoSize.width.toFloat() to videoSize.height.toFloat())
        }
      }
    }

    player = ExoPlayer.Builder(context)
      .setRenderersFactory(ra.l_2(context).apply { c = true })
      .setLoadControl(PlayerLoadControl(rc.p_2()))
      .build()
      .apply {
        playWhenReady = initialState.playWhenReady
        addListener(playerStateChangedListener)
        addListener(videoSizeChangedListener)
      }

    secondaryPlayer = ExoPlayer.Builder(context)
      .build()
      .apply {
        playWhenReady = false
      }

    seekRequests = EventFlow()

    player.playWhenReady = initialState.playWhenReady

    // Mirrors requested seek positions onto the secondary player.
    coroutineScope.launch {
      seekRequests.collect { secondaryPlayer.seekTo(it) }
    }
  }

  val sourcePending = AtomicBoolean(false)

  override fun setListener(source: VideoSource) {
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
  fun <T> observeSelected(filter: (VideoPlayerState) -> T): State<T> {
    // The mapped flow is keyed on filter, so a new lambda on each recomposition builds a new flow.
    val selected = remember(filter) { stateFlow.map { filter(it) } }
    // The initial value is read right away, so the first frame shows the current selection without
    // waiting for collection.
    return selected.collectAsState(filter(stateFlow.value))
  }

  fun prepare() {
    val currentSource = source
    if (currentSource is VideoSource.Stream) {
      player.setMediaItem(
        MediaItem.Builder()
          .setUri(currentSource.uri)
          .setMimeType(currentSource.format.mimeType)
          .build()
      )
      secondaryPlayer.setMediaItem(
        MediaItem.Builder()
          .setUri(currentSource.uri)
          .setMimeType(currentSource.format.mimeType)
          .build()
      )
    }
    // Prepare runs for non-Stream sources too, using whatever media item was already set.
    player.prepare()
    secondaryPlayer.prepare()
  }

  override fun play() {
    // After playback ends, setting playWhenReady alone does not restart it. Seeking to 0 replays
    // from the start.
    if (player.playbackState == Player.STATE_ENDED) {
      player.seekTo(0L)
    }
    player.playWhenReady = true
  }

  override fun release() {
    player.release()
    secondaryPlayer.release()
  }

  override fun setPlaybackSpeed(speed: Float) {
    player.setPlaybackSpeed(speed)
  }

  override fun seekTo(resizeMode: Int) {
    playerView?.setResizeMode(resizeMode)
  }

  @Composable
  fun observeState(): State<VideoPlayerState> = stateFlow.collectAsState()

  fun <T> currentValue(filter: (VideoPlayerState) -> T): T = filter(stateFlow.value)

  fun clearPending() {
    stateFlow.set { copy(isPending = false) }
  }

  fun updateProgress() {
    stateFlow.set {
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

  class PlayerLoadControl(allocator: rc.p_2) : ra.j_2(allocator, 5000, 5000, 250, 500, true)
}
