/*
 * Shows an image result on a TransitionTarget, either directly or through a CrossfadeDrawable
 * animating from the target's placeholder to the result's drawable. Memory-cache hits and hidden
 * views get the drawable at once; otherwise transition suspends until the drawable's end callback
 * resumes it, and cancellation stops the animation. Equality and hashing use only durationMillis,
 * fixed at 100, so any two instances are equal.
 */
package app.transition

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.decode.DataSource
import app.drawable.CrossfadeDrawable
import app.graphics.DrawableAnimationCallback
import app.result.ErrorResult
import app.result.ImageResult
import app.result.SuccessResult
import app.size.Scale
import app.util.scale
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * A [Transition] that cross fades between the placeholder on the [TransitionTarget] and
 * the drawable of an [ImageResult].
 */
class CrossfadeTransition : Transition {

    /** The duration of the animation in milliseconds. */
    val durationMillis: Int = 100

    val preferExactIntrinsicSize: Boolean = false

    override suspend fun transition(target: TransitionTarget, result: ImageResult) {
        // Branch order matters: a memory-cache success skips animating even when the view is
        // shown, and an error never takes the first branch.
        when {
            // Skip the transition if this was from the memory cache.
            result is SuccessResult && result.metadata.dataSource == DataSource.MEMORY_CACHE -> {
                target.onSuccess(result.drawable)
            }
            // Skip the transition if the view is not shown.
            !target.view.isShown -> {
                when (result) {
                    is SuccessResult -> target.onSuccess(result.drawable)
                    is ErrorResult -> {
                        target.onError(result.drawable)
                    }
                }
            }
            // Transition between the placeholder, then the success/error image.
            else -> {
                val animation = CrossfadeDrawable(
                    placeholder = target.placeholder,
                    drawable = result.drawable,
                    scale = (target.view as? ImageView)?.scale ?: Scale.FILL,
                    durationMillis = durationMillis,
                    fadeStart = result !is SuccessResult || !result.metadata.isPlaceholderCached,
                    preferExactIntrinsicSize = preferExactIntrinsicSize
                )
                try {
                    // The callback is registered before the drawable reaches the target, so the
                    // animation's end cannot be missed; the coroutine resumes only from
                    // onAnimationEnd.
                    suspendCancellableCoroutine { continuation ->
                        animation.callbacks.add(CrossfadeCallback(animation, continuation))

                        when (result) {
                            is SuccessResult -> target.onSuccess(animation)
                            is ErrorResult -> target.onError(animation)
                        }
                    }
                } catch (e: Throwable) {
                    animation.stop()
                    throw e
                }
            }
        }
    }

    class CrossfadeCallback(
        val animation: CrossfadeDrawable,
        val continuation: CancellableContinuation<Unit>
    ) : DrawableAnimationCallback() {

        override fun onAnimationEnd(drawable: Drawable?) {
            // Removing itself first keeps a later end event from resuming the continuation a
            // second time.
            animation.callbacks.remove(this)
            continuation.resume(Unit)
        }
    }

    override fun toString() = "CrossfadeTransition(durationMillis=$durationMillis)"

    override fun equals(other: Any?): Boolean {
        return this === other ||
            other is CrossfadeTransition &&
            durationMillis == other.durationMillis
    }

    override fun hashCode() = durationMillis
}
