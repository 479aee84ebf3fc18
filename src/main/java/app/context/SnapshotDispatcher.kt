/*
 * Batches context-key changes and turns them into dirty layout nodes. recordStateKey queues a
 * node's scope with a key and keeps at most one update registered with the owner at a time. When
 * the owner runs that update, each queued key from a still-attached scope is traced down the
 * modifier tree. Each layout node found along the way is marked dirty once, and the queues are
 * emptied after the pass.
 */
package app.context

import androidx.compose.runtime.collection.mutableVectorOf
import node.LayoutNode
import node.NodeScope
import node.Owner
import node.addNode
import node.nodeScopeOf
import zindex.Modifier

internal class SnapshotDispatcher(
    private val owner: Owner
) {
    /**
     * True while an update is registered with the owner but has not yet run, so repeated
     * recordings share one pass.
     */
    private var scheduled = false
    private val nodeKeys = mutableVectorOf<Pair<LayoutNode, ContextKey<*>>>()
    private val layoutNodeKeys = mutableVectorOf<Pair<LayoutNode, ContextKey<*>>>()
    private val stateKeys = mutableVectorOf<Pair<NodeScope, ContextKey<*>>>()

    private fun scheduleUpdates() {
        if (!scheduled) {
            scheduled = true
            owner.registerUpdate {
                // Cleared before the work starts, so the next recordStateKey call registers a new
                // update.
                scheduled = false
                // A set, so a node reached through several keys or scopes is marked dirty only
                // once.
                val nodes = hashSetOf<LayoutNode>()
                // Scopes that are no longer attached are skipped.
                stateKeys.forEach { (scope, key) ->
                    if (scope.isAttached) {
                        collectDependents(scope.chain.node, key, nodes)
                    }
                }
                stateKeys.clear()
                nodeKeys.forEach { (scopeOwner, key) ->
                    if (scopeOwner.isAttached) {
                        collectDependents(scopeOwner, key, nodes)
                    }
                }
                nodeKeys.clear()
                layoutNodeKeys.forEach { (scopeOwner, key) ->
                    if (scopeOwner.isAttached) {
                        collectDependents(scopeOwner, key, nodes)
                    }
                }
                layoutNodeKeys.clear()
                nodes.forEach { it.markDirty() }
            }
        }
    }

    private fun collectDependents(
        node: Modifier.Node,
        key: ContextKey<*>,
        nodes: MutableSet<LayoutNode>
    ) {
        // Walking requires an attached chain; a detached head makes check throw
        // IllegalStateException.
        check(node.head.isAttached)
        val stack = mutableVectorOf<Modifier.Node>()
        val child = node.head.child
        // When the head has no child, the search starts from whatever addNode pushes for the head.
        if (child == null) {
            stack.addNode(node.head)
        } else {
            stack.add(child)
        }
        // Depth-first: the most recently pushed node is taken next.
        branch@ while (stack.isNotEmpty()) {
            val current = stack.removeAt(stack.size - 1)
            // 0x20 is the kind bit of context nodes
            if (current.childKindSet and 0x20 != 0) {
                // Walks this node's chain through its child links, looking at each node that
                // carries the context kind bit.
                var item: Modifier.Node? = current
                while (item != null) {
                    if (item.kindSet and 0x20 != 0 && item is ScopedElement) {
                        // Only LayoutNode items whose listener is a NodeListener and which list
                        // this key among their contextKeys are collected.
                        if (item is LayoutNode &&
                            item.listener is NodeListener &&
                            item.contextKeys.contains(key)
                        ) {
                            nodes.add(item)
                        }
                        // A node that provides the key itself hides it from everything below
                        if (item.getContext().containsKey(key)) {
                            // Jumping here skips stack.addNode(current), so nothing below this
                            // node is pushed.
                            continue@branch
                        }
                    }
                    item = item.child
                }
            }
            // No node in this chain provides the key, so the search continues below current.
            stack.addNode(current)
        }
    }

    /**
     * Queues the node's scope with the key and makes sure one update pass is pending.
     */
    fun recordStateKey(node: LayoutNode, key: ContextKey<*>) {
        stateKeys.add(node.nodeScopeOf() to key)
        scheduleUpdates()
    }
}
