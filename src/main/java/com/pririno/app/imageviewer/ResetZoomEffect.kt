/*
 * Maps a double tap to an offset reset with a 1x/2x toggle, and a single tap to onReset.
 */
package com.pririno.app.imageviewer

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.ResetZoomEffect(
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
    onReset: () -> Unit,
) {
    // Single taps are reported only after the double-tap timeout expires.
    detectTapGestures(
        onDoubleTap = ResetTransformAction(scale, offsetX, offsetY),
        onTap = InvokeOnResetAction(onReset),
    )
}
