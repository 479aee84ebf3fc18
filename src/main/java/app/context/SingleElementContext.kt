package app.context

/**
 * The context that has only a single element.
 */
internal class SingleElementContext(private var element: ContextEntry<*>) : ContextElement() {
    override fun containsKey(key: ContextKey<*>): Boolean {
        return (key === element.key)
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun <T> get(key: ContextKey<T>): T {
        // Keys match by identity, and any other key fails with IllegalStateException.
        check(key === element.key)
        return element.value as T
    }
}
