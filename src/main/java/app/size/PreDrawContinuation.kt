/*
 * Pre-draw listener that completes a suspended size request: each pre-draw asks the resolver for a
 * pixel size and, once one exists, detaches itself and resumes the continuation.
 */
package app.size

import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnPreDrawListener
import coil.size.Size
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class PreDrawContinuation(
    private val resolver: ViewSizeResolver<*>,
    private val viewTreeObserver: ViewTreeObserver,
    private val continuation: CancellableContinuation<Size>
) : OnPreDrawListener {
    private var resumed = false

    override fun onPreDraw(): Boolean {
        val size = resolver.computePixelSize()
        if (size != null) {
            resolver.removePreDrawListener(viewTreeObserver, this)

            if (!resumed) {
                resumed = true
                continuation.resume(size)
            }
        }

        // Returning true never cancels the current draw pass, even while no size is known.
        return true
    }
}
