package app.context

import androidx.compose.ui.Modifier

/**
 * Interface that tracks a pair of `ContextKey<T>` and a `T` value where this value is associated
 * with the given key in a context.
 */
interface ContextEntry<T> : Modifier.Element {
    /**
     * [key] is used to access the associated [value].
     */
    val key: DefaultContextKey<T>

    /**
     * [value] is associated with the [key].
     */
    val value: T
}
