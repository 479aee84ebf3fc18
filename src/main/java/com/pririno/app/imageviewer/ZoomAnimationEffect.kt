/*
 * Repeats zoom gesture handling for as long as the pointer input coroutine runs.
 */
package com.pririno.app.imageviewer

import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.ZoomAnimationEffect (
    viewportSize: Float,
    isZoomed: MutableState<Boolean>,
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>
){
    // Between runs forEachGesture waits until all pointers are up, so each run starts from a fresh
    // press.
    forEachGesture {
        ZoomGestureEffect(
            viewportSize = viewportSize,
            isZoomed = isZoomed,
            scale = scale,
            offsetX = offsetX,
            offsetY = offsetY,
        )
    }
}
