package app.context

/**
 * Holds the context values that a particular modifier node provides.
 */
internal sealed class ContextElement {
    abstract fun containsKey(key: ContextKey<*>): Boolean
    /**
     * Both subclasses throw for an absent key, so check containsKey before get.
     */
    abstract operator fun <T> get(key: ContextKey<T>): T
}
