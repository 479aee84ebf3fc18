/*
 * Lets a caller look up the value a context holds for a given key.
 */
package app.context

interface ContextProvider {
  fun <T> provide(key: ContextKey<T>): T
}
