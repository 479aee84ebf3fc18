/*
 * Plays one quick-seek pulse by animating the animatable for the given direction up to 1 and back
 * to 0, then calling onFinished. Any other direction returns at once, without animating and
 * without calling onFinished.
 */
package app.videoplayer.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class QuickSeekAnimation(
    private val direction: SeekDirection,
    private val rewindAnimatable: Animatable<Float, AnimationVector1D>,
    private val forwardAnimatable: Animatable<Float, AnimationVector1D>,
    private val onFinished: () -> Unit
): suspend () -> Unit {
    override suspend fun invoke() {
        val animatable = when(direction) {
            SeekDirection.Rewind -> rewindAnimatable
            SeekDirection.Forward -> forwardAnimatable
            else -> null
        } ?: return
        animatable.animateTo(1.0f)
        animatable.animateTo(0.0f)
        onFinished()
    }
}
