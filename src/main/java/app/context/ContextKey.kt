package app.context

/**
 * Keys used to look up values in a context.
 */
sealed class ContextKey<T>(val defaultFactory: () -> T)
