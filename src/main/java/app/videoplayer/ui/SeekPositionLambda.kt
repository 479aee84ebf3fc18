/*
 * Layout callback that keeps a layout's size in shared state, writing only when the size differs,
 * so an unchanged size causes no state write.
 */
package app.videoplayer.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

class SeekPositionLambda(
    private val positionState: MutableState<IntSize>
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        if (positionState.value != coordinates.size) {
            positionState.value = coordinates.size
        }
    }
}
