/*
 * Combines scope ownership and key lookup with access to the element's own context.
 */
package app.context

import node.ScopeOwner

interface ScopedElement : ScopeOwner, ContextProvider {
  fun getContext(): ContextElement
}
