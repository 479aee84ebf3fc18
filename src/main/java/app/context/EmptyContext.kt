package app.context

/**
 * The context that has no elements.
 */
internal object EmptyContext : ContextElement() {
    override fun containsKey(key: ContextKey<*>): Boolean {
        return false
    }

    /**
     * containsKey is always false here, so every get throws IllegalStateException.
     */
    override fun <T> get(key: ContextKey<T>): T {
        error("")
    }
}
