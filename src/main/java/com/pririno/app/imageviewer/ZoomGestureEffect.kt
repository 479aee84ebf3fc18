/*
 * Opens a pointer event scope for one gesture and hands it to the tracker, which needs that scope
 * to await raw pointer events.
 */
package com.pririno.app.imageviewer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.ZoomGestureEffect (
    viewportSize: Float,
    isZoomed: MutableState<Boolean>,
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
) {
    awaitPointerEventScope {
        ZoomGestureTracker(
            viewportSize = viewportSize,
            isZoomed = isZoomed,
            scale = scale,
            offsetX = offsetX,
            offsetY = offsetY,
        )
    }
}
