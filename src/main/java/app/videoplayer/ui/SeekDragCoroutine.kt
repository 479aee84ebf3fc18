/*
 * Marks dragging, stores the drag's x offset, and reports x divided by scale times the duration,
 * so x 150, scale 300 and duration 60000 give 30000.
 */
package app.videoplayer.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.seekDragCoroutine(
    dragOffset: Offset,
    scale: Float,
    durationMs: Long,
    onSeek: (Long) -> Unit,
    isDragging: MutableState<Boolean>,
    offsetState: MutableState<Offset>
) {
    isDragging.value = true
    offsetState.value = offsetState.value.copy(x = dragOffset.x)

    val durationOffset = offsetState.value.x / scale * durationMs
    onSeek(durationOffset.toLong())
}
