/*
 * A no-argument callback that does nothing, serving as onDismiss's default.
 */
package app.evredor

object EmptyCallback:()  -> Unit {
    override fun invoke() = Unit
}
