package app.transition

import app.result.ImageResult

/**
 * A [Transition] allows you to create an animation from a loading image to the loaded image.
 */
interface Transition {

    /**
     * Perform the animation from [target] to [result].
     */
    suspend fun transition(target: TransitionTarget, result: ImageResult)
}
