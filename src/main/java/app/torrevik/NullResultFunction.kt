/*
 * A function object that ignores its argument and returns null.
 */
package app.torrevik

internal object NullResultFunction : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
