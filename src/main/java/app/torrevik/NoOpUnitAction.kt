/*
 * A shared function object that does nothing when invoked.
 */
package app.torrevik

object NoOpUnitAction : () -> Unit {
    override fun invoke() {
        // No-op
    }
}
