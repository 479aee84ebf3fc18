/*
 * Adapts a no-argument callback to a tap handler, ignoring the tap position.
 */
package com.pririno.app.imageviewer

import androidx.compose.ui.geometry.Offset

internal class InvokeOnResetAction(
    private val onReset: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onReset()
    }
}
