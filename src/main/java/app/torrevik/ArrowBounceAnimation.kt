/*
 * Runs a suspending bounce on a shared integer Animatable, whose value DensityOffsetModifier
 * scales by screen density into a vertical offset.
 */
package app.torrevik

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween

class ArrowBounceAnimation(
    private val tab: WebViewState,
    private val offsetAnimatable: Animatable<Int, AnimationVector1D>
) {
    // Swings the offset nine times from -20 to 20 when a detected resource is present, then
    // resets it to 0.
    suspend fun execute() {
        // With nothing detected the offset snaps straight to 0, so a bounce left partway through
        // is cleared without animating.
        if (tab.detectedResource == null) {
            offsetAnimatable.snapTo(0)
        } else {
            repeat(9) {
                // Snapping back to -20 each round makes every swing go one way, so nine 700 ms
                // rounds keep execute suspended for about 6.3 seconds.
                offsetAnimatable.snapTo(-20)
                offsetAnimatable.animateTo(
                    20,
                    animationSpec = tween(
                        durationMillis = 700,
                        easing = FastOutLinearInEasing
                    )
                )
            }
            offsetAnimatable.snapTo(0)
        }
    }
}
