package app.context

import androidx.compose.ui.Modifier

/**
 * A [Modifier.ComposeNode] that requires notifications when its associated [ScopeOwner]'s
 * [ContextProvider] changes.
 */
interface NodeListener : Modifier.Element {
    /**
     * This method is called when this [NodeListener] should be attached to a new context.
     *
     * [contextProvider] parameter is the [ContextProvider] that should be attached to this listener.
     * Accessing it using keys provides access to values that this listener can access.
     */
    fun attachTo(contextProvider: ContextProvider)
}
