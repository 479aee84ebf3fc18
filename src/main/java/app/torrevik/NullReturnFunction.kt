package app.torrevik

/**
 * Ignores its argument and always returns null.
 */
object NullReturnFunction : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = null
}
