/*
 * Turns the animated offset into an IntOffset that moves along the y axis only.
 */
package app.torrevik

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class DensityOffsetModifier(
    private val offsetAnimatable: Animatable<Int, AnimationVector1D>,
) : Function1<Density, IntOffset> {
    override fun invoke(density: Density): IntOffset {
        // Multiplying by density and truncating toward zero means a value of 20 at density 2.75
        // gives 55, and -20 at 1.5 gives -30.
        val yOffset = (offsetAnimatable.value * density.density).toInt()
        return IntOffset(x = 0, y = yOffset)
    }

}
