package app.ui2

import androidx.compose.ui.layout.Placeable

/**
 * size is the square's side. For example, side 40 and height 30 give top 5.
 */
class CenterPlacement(
    private val placeable: Placeable,
    private val size: Int,
    private val height: Int,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // Center the placeable vertically inside the square.
        val top = (size - height) / 2
        with(placementScope) {
            placeable.place(0, top)
        }
    }
}
