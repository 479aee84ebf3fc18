/*
 * A shared do-nothing callback, used to swallow click events.
 */
package app.torrevik

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
