/*
 * Wraps a lambda as a class-based action that forwards each call unchanged.
 */
package app.torrevik

class InvokeCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() = callback()
}
