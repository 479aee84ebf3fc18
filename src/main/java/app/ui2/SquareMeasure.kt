/*
 * Layout measure that makes any child square: the child is measured with the incoming constraints,
 * the side is the larger of its width and height, and CenterPlacement places it.
 */
package app.ui2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

object SquareMeasure : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable: Placeable = measurable.measure(constraints)

        // The square's side is the larger of the placeable's height and width.
        val height = placeable.height
        var size = height

        // Example: width 40 and height 30 give side 40 with the child at top 5; a taller child
        // keeps left 0, so it is not centred horizontally.
        if (placeable.width > height) {
            size = placeable.width
        }

        return scope.layout(size, size, placementBlock = CenterPlacement(placeable, size, height))
    }
}
