/*
 * Passes its constraints straight to the single child, reports exactly the child's measured size
 * and places it at offset zero with the stored zIndex, so only drawing order changes, not layout.
 * equals and hashCode depend on zIndex alone, so two instances holding the same value compare
 * equal.
 */
package zindex

import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.InspectorValueInfo
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.unit.Constraints

public class ZIndexModifier(
    val zIndex: Float
) : InspectorValueInfo(NoInspectorInfo), LayoutModifier {

    override fun equals(other: Any?): Boolean {
        val otherModifier = other as? ZIndexModifier ?: return false
        return zIndex == otherModifier.zIndex
    }

    override fun hashCode(): Int = zIndex.toBits()

    override fun toString(): String =
        "ZIndexModifier(zIndex=$zIndex)"

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0, zIndex)
        }
    }
}
