/*
 * Builds the video player's on-screen controls in Compose, reading state from
 * LocalVideoPlayerController through collect selectors and writing changes back with
 * stateFlow.update on a copy of that state. MediaControlButtons fades PlayerControlsRow in and out
 * with an Animatable and keeps it composed until the fade ends. PlayerControlsRow lays out a
 * tap-to-toggle layer, the transport buttons, the position label and the lock, rotation and mute
 * toggles; when locked, only the lock toggle remains. PlayPauseButton drives the player directly
 * and reports network sources to the controller on its coroutine scope, while FullScreenButton
 * applies a full-screen or exit effect based on isFullscreen.
 */
package app.videoplayer.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.ScreenLockRotation
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.videoplayer.util.formatDuration
import kotlinx.coroutines.launch
import playerutils.ExitFullScreenEffect
import playerutils.FullScreenEffect

/**
 * Shows the toggle only while controls are visible and unlocked, but the screen-mode effect is
 * chosen on every composition.
 */
@Composable
fun FullScreenButton(modifier: Modifier = Modifier) {
    val controller = LocalVideoPlayerController.current
    val isFullScreen = controller.collect { isFullscreen }
    val controlsShown by controller.collect { controlsVisible }
    val locked = controller.collect { isLocked }
    val rotationAnim = remember { androidx.compose.animation.core.Animatable(0f) }
    LaunchedEffect(controlsShown) {
        rotationAnim.animateTo(
            targetValue = if (controlsShown) 1f else 0f,
            animationSpec = tween(durationMillis = 250, easing = LinearEasing)
        )
    }

    // This sits outside the visibility check, so hiding or locking the controls never drops the
    // effect from composition; the screen mode keeps following isFullscreen.
    if (isFullScreen.value) {
        FullScreenEffect()
    } else {
        ExitFullScreenEffect()
    }
    if (controlsShown && !locked.value) {
        Row(modifier = modifier.padding(10.dp)) {
            // Negates the flag as read when the click happens; the icon swaps on the recomposition
            // that follows the collected state.
            IconButton(onClick = {
                val fullscreen = isFullScreen.value
                controller.stateFlow.update { copy(isFullscreen = !fullscreen) }
            }) {
                Icon(
                    imageVector = if (isFullScreen.value) Icons.Default.FullscreenExit else Icons.Default.Fullscreen,
                    contentDescription = null
                )
            }
        }
    }
}

/**
 * Gates the control row on controlsEnabled and keeps it in composition through the fade-out, so it
 * can fade instead of vanishing at once.
 */
@Composable
fun MediaControlButtons(
    currentIndex: Int,
    itemCount: Int,
    playPrev: () -> Unit,
    playNext: () -> Unit,
    setPausedDialogShow: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val controller = LocalVideoPlayerController.current
    val enabled = controller.collect { controlsEnabled }
    val showControls by controller.collect { controlsVisible }
    // Reset to visible whenever the visibility changes; hidden only after the fade-out finished
    val (controlsVisible, setControlsVisible) = remember(showControls) { mutableStateOf(true) }
    val visibilityAnim = remember { androidx.compose.animation.core.Animatable(0f) }
    // When showControls goes from true to false, the remember key change first resets
    // controlsVisible to true; alpha then runs from 1 to 0 over 250 ms, and only then is the row
    // removed.
    LaunchedEffect(showControls) {
        visibilityAnim.animateTo(
            targetValue = if (showControls) 1f else 0f,
            animationSpec = tween(durationMillis = 250, easing = LinearEasing)
        )
        // This is reached only if the animation finishes. If showControls flips back mid-fade, the
        // effect is cancelled before this line, and the new effect animates from the current alpha
        // toward 1.
        setControlsVisible(showControls)
    }
    if (enabled.value && controlsVisible) {
        // At an animation value of 0.5, the content draws at half opacity over black at 0.3 alpha
        // (0.5 × 0.6). The caller's modifier is applied after these, inside the faded background.
        PlayerControlsRow(
            currentIndex = currentIndex,
            itemCount = itemCount,
            playPrev = playPrev,
            playNext = playNext,
            setPausedDialogShow = setPausedDialogShow,
            modifier = Modifier
                .alpha(visibilityAnim.value)
                .background(Color.Black.copy(alpha = visibilityAnim.value * 0.6f))
                .then(modifier)
        )
    }
}

/**
 * Lays out the overlay inside one Box, in which later children draw above earlier ones.
 */
@Composable
fun PlayerControlsRow(
    currentIndex: Int,
    itemCount: Int,
    playPrev: () -> Unit,
    playNext: () -> Unit,
    setPausedDialogShow: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val controller = LocalVideoPlayerController.current
    val locked by controller.collect { isLocked }
    val muted = controller.collect { isMuted }
    val rotationLocked = controller.collect { isRotationLocked }
    Box(modifier = modifier) {
        // This full-size layer comes first, so the buttons declared after it get taps on their own
        // area; taps anywhere else toggle the controls. With indication null, the tap shows no
        // ripple.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { controller.toggleControls() }
        )
        // While locked, the position label and the previous, play and next buttons are all left
        // out.
        if (!locked) {
            PositionLabel(modifier = Modifier.align(Alignment.BottomCenter))
            Row(modifier = Modifier.align(Alignment.Center)) {
                // With itemCount 3, previous is disabled at index 0 and next at index 2; an
                // itemCount of 0 or 1 disables both.
                IconButton(onClick = { playPrev() }, enabled = currentIndex > 0) {
                    Icon(Icons.Default.SkipPrevious, contentDescription = null)
                }
                Spacer(Modifier.width(10.dp))
                PlayPauseButton(setPausedDialogShow)
                Spacer(Modifier.width(10.dp))
                IconButton(onClick = { playNext() }, enabled = currentIndex < itemCount - 1) {
                    Icon(Icons.Default.SkipNext, contentDescription = null)
                }
            }
        }
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 16.dp)
        ) {
            Surface(shape = RoundedCornerShape(30), color = Color.Black.copy(alpha = 0.2f)) {
                // The lock toggle stays outside the locked check so the user can still unlock.
                IconButton(onClick = { controller.stateFlow.update { copy(isLocked = !locked) } }) {
                    Icon(
                        imageVector = if (locked) Icons.Default.Lock else Icons.Default.LockOpen,
                        contentDescription = null
                    )
                }
            }
            Spacer(Modifier.height(10.dp))
            // Rotation and mute toggles share one rounded surface and are hidden while locked.
            if (!locked) {
                Surface(shape = RoundedCornerShape(30), color = Color.Black.copy(alpha = 0.2f)) {
                    Column {
                        // Each toggle writes the negation of the value collected at click time.
                        IconButton(onClick = {
                            controller.stateFlow.update { copy(isRotationLocked = !rotationLocked.value) }
                        }) {
                            Icon(
                                imageVector = if (rotationLocked.value) {
                                    Icons.Default.ScreenLockRotation
                                } else {
                                    Icons.Default.ScreenRotation
                                },
                                contentDescription = null
                            )
                        }
                        IconButton(onClick = {
                            controller.stateFlow.update { copy(isMuted = !muted.value) }
                        }) {
                            Icon(
                                imageVector = if (muted.value) Icons.Default.VolumeOff else Icons.Default.VolumeUp,
                                contentDescription = null
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Toggles playback and, for network sources, reports the change to the controller without blocking
 * the click.
 */
@Composable
fun PlayPauseButton(setPausedDialogShow: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    val controller = LocalVideoPlayerController.current
    val playing = controller.collect { isPlaying }
    val playerState = controller.collect { playbackState }
    IconButton(
        onClick = {
            // The dialog follows the state shown before the tap (a tap while playing pauses and
            // shows it): pausing updates that state, at once where its collector runs unconfined.
            setPausedDialogShow(playing.value)
            if (controller.player.isPlaying) {
                controller.pause()
                // The source is copied to a local val so the smart cast to VideoSource.Network
                // holds inside the launched coroutine. The callback runs later on the controller's
                // scope.
                val source = controller.source
                if (source is VideoSource.Network) {
                    controller.coroutineScope.launch {
                        controller.onNetworkSourcePaused(source)
                    }
                }
            } else {
                // Play is started first, then the network callback is launched, matching the order
                // used for pause.
                controller.play()
                val source = controller.source
                if (source is VideoSource.Network) {
                    controller.coroutineScope.launch {
                        controller.onNetworkSourcePlayed(source)
                    }
                }
            }
        },
        modifier = modifier
    ) {
        // Playing shows Pause. Otherwise ENDED shows Restore, BUFFERING shows a spinner in place
        // of an icon, and any other state shows PlayArrow.
        if (playing.value) {
            ControlIcon(Icons.Default.Pause)
        } else {
            when (playerState.value) {
                PlayerState.ENDED -> ControlIcon(Icons.Default.Restore)
                PlayerState.BUFFERING -> CircularProgressIndicator()
                else -> ControlIcon(Icons.Default.PlayArrow)
            }
        }
    }
}

/**
 * Shows the current position and total duration, both formatted by formatDuration inside the
 * collect selectors.
 */
@Composable
fun PositionLabel(modifier: Modifier = Modifier) {
    val controller = LocalVideoPlayerController.current
    val position = controller.collect { formatDuration(currentPosition) }
    // this.duration names the state's property, not the local val being declared.
    val duration = controller.collect { formatDuration(this.duration) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 20.dp)
    ) {
        // All three Texts align by baseline in the Row and share a shadow offset of 2,2 with blur
        // 8.
        Text(
            text = position.value,
            modifier = Modifier.alignByBaseline(),
            style = TextStyle(shadow = Shadow(offset = Offset(2f, 2f), blurRadius = 8f))
        )
        Text(
            text = " / ",
            modifier = Modifier.alignByBaseline(),
            style = TextStyle(shadow = Shadow(offset = Offset(2f, 2f), blurRadius = 8f))
        )
        Text(
            text = duration.value,
            modifier = Modifier.alignByBaseline(),
            style = TextStyle(shadow = Shadow(offset = Offset(2f, 2f), blurRadius = 8f))
        )
    }
}
