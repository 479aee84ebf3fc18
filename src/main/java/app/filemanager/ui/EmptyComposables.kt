package app.filemanager.ui

import androidx.compose.runtime.Composable

/**
 * Composable slot that draws nothing.
 */
object EmptyComposables {
    /**
     * Shared slot for composable parameters that should draw nothing.
     */
    val emptySlot: @Composable () -> Unit = {}
}
