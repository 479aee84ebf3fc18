/*
 * Turns a plain no-argument callback into a Function0 object that forwards each call to it.
 */
package app.filemanager.privatefile

class UnitCallbackWrapper(private val onClick: () -> kotlin.Unit) : kotlin.Function0<kotlin.Unit> {
    override fun invoke() {
        onClick()
    }
}
