package app.transition

import app.result.ErrorResult
import app.result.ImageResult
import app.result.SuccessResult

/**
 * A [Transition] that immediately sets the image on the [TransitionTarget] with no animation.
 */
object NoneTransition : Transition {

    /**
     * Applies the result at once. A result that is neither SuccessResult nor ErrorResult is
     * ignored.
     */
    override suspend fun transition(target: TransitionTarget, result: ImageResult) {
        when (result) {
            is SuccessResult -> target.onSuccess(result.drawable)
            is ErrorResult -> {
                target.onError(result.drawable)
            }
        }
    }

    override fun toString() = "coil.transition.NoneTransition"
}
