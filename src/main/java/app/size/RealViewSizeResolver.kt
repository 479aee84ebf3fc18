/*
 * Resolves the pixel size of a wrapped view, optionally minus its padding. If computePixelSize
 * already yields a size, it is returned at once. Otherwise the coroutine suspends, and a
 * PreDrawContinuation resumes it on the first pre-draw that produces a size.
 */
package app.size

import android.view.View
import coil.size.Size
import kotlinx.coroutines.suspendCancellableCoroutine

/** A [ViewSizeResolver] that wraps an existing [view] instance. */
class RealViewSizeResolver<T : View>(
    override val view: T,
    private val subtractPadding: Boolean
) : ViewSizeResolver<T> {

    override suspend fun resolveSize(): Size = computePixelSize()
        ?: suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = PreDrawContinuation(this, viewTreeObserver, continuation)

            // Wait until the view is about to be drawn, then resolve its size.
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            // Detaches the listener if the caller is cancelled before a size arrives, so the view
            // tree does not keep holding it.
            continuation.invokeOnCancellation {
                removePreDrawListener(viewTreeObserver, preDrawListener)
            }
        }

    override fun isSubtractPadding() = subtractPadding

    override fun equals(other: Any?) = this === other || (
        other is RealViewSizeResolver<*> && view == other.view && subtractPadding == other.subtractPadding)

    override fun hashCode() = 31 * view.hashCode() + subtractPadding.hashCode()

    override fun toString() = "RealViewSizeResolver(view=$view, subtractPadding=$subtractPadding)"
}
