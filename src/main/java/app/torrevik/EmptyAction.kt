/*
 * A shared function object that does nothing when invoked.
 */
package app.torrevik

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
