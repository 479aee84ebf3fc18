/*
 * Wires horizontal-drag and tap detection onto one pointer input scope by launching each detector
 * in its own coroutine of the given scope, so both watch the same pointer stream at once.
 */
package app.videoplayer.ui

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DetectMediaPlayerGestureAction(
    private val pointerScope: PointerInputScope,
    private val onDragStart: (Offset) -> Unit,
    private val onDragEnd: () -> Unit,
    private val onDrag: (Float) -> Unit,
    private val onDoubleTap: (Offset) -> Unit,
    private val onTap: (Offset) -> Unit,
) {
    suspend operator fun invoke(scope: CoroutineScope): Job {

        scope.launch {
            // Forwards only the horizontal delta, and consumes the change only when the pointer
            // actually moved, so events with no movement stay unconsumed.
            val dragHandler = { change: PointerInputChange, dragAmount: Float ->
                onDrag(dragAmount)
                if (change.positionChange() != Offset.Zero) change.consume()
            }

            pointerScope.detectHorizontalDragGestures(
                onDragStart = onDragStart,
                onDragEnd = onDragEnd,
                onHorizontalDrag = dragHandler,
            )
        }
        // Only the tap job is returned; cancelling it leaves the drag coroutine running until the
        // scope itself is cancelled.
        return scope.launch {
            pointerScope.detectTapGestures(
                onDoubleTap = onDoubleTap,
                onTap = onTap,
            )
        }

    }
}
