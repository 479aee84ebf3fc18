package app.di

import androidx.compose.runtime.Composable
import app.evredor.preview

/**
 * Holds a composable lambda that shows [preview].
 */
object ComposableHolder {
    /**
     * A var, so callers can replace it; it starts out showing preview().
     */
    var content: @Composable () -> Unit = { preview() }
}
