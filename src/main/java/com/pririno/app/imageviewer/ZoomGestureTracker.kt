/*
 * Tracks one gesture from the first press until every pointer lifts. A pinch in each event changes
 * the scale, and a drag moves the offsets only while the image is enlarged. The horizontal offset
 * is clamped to the image's edge.
 */
package com.pririno.app.imageviewer

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.math.abs
import kotlin.math.withSign

internal suspend fun AwaitPointerEventScope.ZoomGestureTracker(
    viewportSize: Float,
    isZoomed: MutableState<Boolean>,
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
) {
    // A press that was already consumed elsewhere does not start tracking.
    awaitFirstDown(requireUnconsumed = true)
    do {
        val event = awaitPointerEvent()
        val zoom = event.calculateZoom()
        val pan = event.calculatePan()
        // 双指缩放：scale 最小 0.5 倍
        val newScale = (scale.value * zoom).coerceAtLeast(0.5f)
        scale.value = newScale
        var reachedEdge = false
        if (scale.value > 1f) {
            // 拖拽平移
            offsetX.value += pan.x * scale.value
            offsetY.value += pan.y * scale.value
            val scaledSize = viewportSize * scale.value
            // For example, a viewport of 1000 at 2x gives 2000, so |offsetX| may reach 500; an
            // offsetX of -600 hits the edge and is set to -500.
            reachedEdge = scaledSize - viewportSize - abs(offsetX.value) * 2 < 0f
            // 水平方向超出边界时，把 offsetX 限制在边界上
            if (reachedEdge) {
                offsetX.value = ((scaledSize - viewportSize) / 2f).withSign(offsetX.value)
                if (pan.x != 0f) {
                    offsetY.value = offsetY.value - pan.y
                }
            }
        }
        // 未放大或已到达水平边界时为 true
        isZoomed.value = (scale.value <= 1f || reachedEdge)
    } while (event.changes.any { it.pressed })
}
