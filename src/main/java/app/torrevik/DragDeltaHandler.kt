/*
 * Adds each drag delta to the stored x and y offsets, so the button moves by the same pixels the
 * pointer moved.
 */
package app.torrevik

class DragDeltaHandler(
    private val offsetX: androidx.compose.runtime.MutableState<Float>,
    private val offsetY: androidx.compose.runtime.MutableState<Float>,
) : (androidx.compose.ui.input.pointer.PointerInputChange, androidx.compose.ui.geometry.Offset) -> Unit {
    override fun invoke(
        change: androidx.compose.ui.input.pointer.PointerInputChange,
        dragAmount: androidx.compose.ui.geometry.Offset,
    ) {
        // Consuming the change keeps other gesture handlers from acting on this movement.
        change.consume()
        setDragX(offsetX, getDragX(offsetX) + dragAmount.x)
        setDragY(offsetY, getDragY(offsetY) + dragAmount.y)
    }
}
