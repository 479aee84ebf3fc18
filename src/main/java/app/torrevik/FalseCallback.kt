package app.torrevik

/**
 * Invokes [callback] with `false`.
 */
internal class FalseCallback(private val callback: (Boolean) -> Unit) :
    Function0<Unit> {
    /**
     * Lets a (Boolean) -> Unit callback be used where a no-argument action is expected.
     */
    override fun invoke() {
        callback(false)
    }
}
