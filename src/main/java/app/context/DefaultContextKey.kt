/*
 * Makes ContextKey instantiable by passing its default-value factory straight to the sealed base
 * class.
 */
package app.context

class DefaultContextKey<T>(defaultFactory: () -> T) : ContextKey<T>(defaultFactory)
