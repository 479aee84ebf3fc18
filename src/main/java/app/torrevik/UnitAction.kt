/*
 * Wraps a no-argument lambda as a function-type object, and invoking the object runs that lambda.
 */
package app.torrevik

class UnitAction(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
