/*
 * Wires the controller's state flow to the pointer gestures over the player. Drag and double-tap
 * callbacks share plain local variables created inside the pointerInput block, and each step
 * writes back to controller.stateFlow through updater objects. Drag progress and quick-seek
 * direction flow out of that state into DraggingProgressText and SeekControlsContent.
 * SeekControlsContent's callback resets the quick-seek direction, and that reset is what lets the
 * next double tap act.
 */
package app.videoplayer.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import com.pririno.app.videoplayer.DraggingProgress
import com.pririno.app.videoplayer.QuickSeekAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * One double-tap step in milliseconds. Backward seeks clamp at 0 and forward seeks clamp at the
 * duration, so from 4 s a back tap lands on 0.
 */
private const val QUICK_SEEK_MS = 10_000L

/**
 * The gesture layer over the player view. A tap shows or hides the controls; a double tap on the
 * left or right half seeks 10 s back or forward; a horizontal drag seeks, across the whole width
 * by the video's length or at most one minute. While the player is locked only the tap works.
 */
@Composable
fun PlaceHolder(modifier: Modifier = Modifier) {
    val controller = LocalVideoPlayerController.current
    // Kept as a state object rather than delegated, so the gesture lambdas read .value at event
    // time; the pointerInput block is keyed only on controller and does not restart when this
    // changes.
    val gesturesEnabled = controller.collect { gesturesEnabled && !isLocked }
    val quickSeekDirection by controller.collect { quickSeekAction.direction }
    val draggingProgress by controller.collect { draggingProgress }

    Box(
        modifier = modifier
            .DraggingProgressText(draggingProgress)
            .pointerInput(controller) {
                // These variables live as long as the pointerInput block and are shared by every
                // callback; dragged is the total finger movement in pixels since the drag began.
                val gestureState = GestureState()
                var dragging = false
                var wasPlaying = false
                var dragged = 0f
                var seekJob: Job? = null
                coroutineScope {
                    DetectMediaPlayerGestureAction(
                        pointerScope = this@pointerInput,
                        onDragStart = { _: Offset ->
                            // A drag starts: playback holds while the finger moves.
                            dragging = gesturesEnabled.value
                            if (dragging) {
                                // Remembered before pausing so the drag's end resumes playback
                                // only if it was playing.
                                wasPlaying = controller.player.isPlaying
                                controller.pause()
                                gestureState.startPosition = controller.player.currentPosition
                                gestureState.delta = 0f
                                dragged = 0f
                            }
                        },
                        onDragEnd = {
                            // The drag ends.
                            if (dragging) {
                                dragging = false
                                if (wasPlaying) controller.play()
                                // Setting the progress to null ends the drag's progress display.
                                controller.stateFlow.update(DraggingProgressUpdater(null))
                            }
                        },
                        onDrag = { amount ->
                            if (dragging) {
                                dragged += amount
                                // Duration is made non-negative so coerceIn below always gets a
                                // valid range. The target comes from the whole distance dragged,
                                // not step by step. For a 30-minute video the span is 60000 ms, so
                                // a 250 px drag on a 1000 px view moves 15000 ms. A 40 s video
                                // spans 40000 ms, so a full-width drag covers all of it.
                                val duration = controller.player.duration.coerceAtLeast(0L)
                                val span = duration.coerceAtMost(60_000L).toFloat()
                                val target = (gestureState.startPosition + span * dragged / size.width)
                                    .coerceIn(0f, duration.toFloat())
                                gestureState.delta = target - gestureState.startPosition
                                controller.stateFlow.update(
                                    DraggingProgressUpdater(DraggingProgress(target, gestureState.delta))
                                )
                                // Only the seek for the newest drag position keeps running; jobs
                                // are launched in the block's coroutineScope, so they end with it.
                                seekJob?.cancel()
                                seekJob = launch { GestureSeekAction(controller, gestureState)() }
                            }
                        },
                        onDoubleTap = { offset ->
                            if (gesturesEnabled.value &&
                                controller.select { it.quickSeekAction.direction } == SeekDirection.None
                            ) {
                                // The None check above ignores double taps while a quick-seek
                                // action is still showing.
                                val position = controller.player.currentPosition
                                if (offset.x < size.width / 2) {
                                    controller.player.seekTo((position - QUICK_SEEK_MS).coerceAtLeast(0L))
                                    controller.stateFlow.update(RewindActionUpdater)
                                } else {
                                    val duration = controller.player.duration.coerceAtLeast(0L)
                                    controller.player.seekTo((position + QUICK_SEEK_MS).coerceAtMost(duration))
                                    controller.stateFlow.update(
                                        QuickSeekActionUpdater(QuickSeekAction(SeekDirection.Forward))
                                    )
                                }
                                controller.updatePosition()
                            }
                        },
                        onTap = { controller.toggleControls() },
                    )(this)
                }
            }
    ) {
        // SeekControlsContent's callback sets the direction back, which re-enables double taps.
        SeekControlsContent(quickSeekDirection) {
            controller.stateFlow.update(QuickSeekResetter)
        }(Modifier)
    }
}
