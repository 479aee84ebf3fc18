/*
 * Double-tap handler that re-centres the image and toggles its zoom.
 */
package com.pririno.app.imageviewer

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ResetTransformAction(
    private val scale: MutableState<Float>,
    private val offsetX: MutableState<Float>,
    private val offsetY: MutableState<Float>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        offsetX.value = 0f
        offsetY.value = 0f
        // 在 1x 与 2x 之间切换
        if (scale.value == 1f) {
            scale.value = 2f
        } else if (scale.value != 1f) {
            scale.value = 1f
        }
    }
}
