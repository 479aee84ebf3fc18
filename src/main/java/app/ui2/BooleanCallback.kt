/*
 * Adapts a Boolean-returning callback to a Unit-returning one, discarding its result.
 */
package app.ui2

class BooleanCallback(val callback: () -> Boolean) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
