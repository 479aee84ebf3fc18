package app.collect

import java.util.ArrayList
import java.util.HashMap

/**
 * Keys sit on a circular list around the sentinel head; each key holds a stack of values, so its
 * newest value comes out first.
 */
class LinkedMultimap<K, V> {
    class Node<K, V>( val key: K?) {
        var values: ArrayList<V>? = null
        /**
         * A fresh node links to itself, so unlink on it changes nothing.
         */
        var prev: Node<K, V> = this
        var next: Node<K, V> = this
        fun pollValue(): V? =
            with(values) { // if there are any values
                if ( !isNullOrEmpty() ) removeAt(lastIndex) // pick off the last value
                else null // no values mapped to this key or values list is momentarily empty
            }
    }

    val head: Node<K, V> = Node(null)
    val nodesByKey = HashMap<K, Node<K, V>>()

    /**
     * Requires prev and next to be set already to the two neighbours this node goes between.
     */
    fun Node<K, V>.link() {
        next.prev = this
        prev.next = this
    }

    fun Node<K, V>.unlink() {
        prev.next = next
        next.prev = prev
    }

    /**
     * Scans from the back, dropping empty keys from both ring and map. E.g. put2(a,1), put2(b,2),
     * put2(a,3) then polls give 2, 3, 1, null.
     */
    fun pollFirst(): V? {
        var node = head.prev // start from the back of the key ring
        while (node !== head) { // Circular back to the head means all keys checked
            val value = node.pollValue() // try to poll a value
            if (value != null) {
                return value // Return the value
            }
            // If there is no value, then exclude the key from circulation
            node.unlink()  // connect next to prev excluding this node
            nodesByKey.remove(node.key)
            // prev still points into the ring after unlink, so the walk continues from there.
            node = node.prev // on to the previous node
        }
        return null // No values in any key anywhere, nothing to return
    }

    /**
     * Moves the key to the front even when no value comes back; a new key stays in the ring empty
     * until pollFirst drops it.
     */
    fun popValue(key: K): V? {
        var node = nodesByKey[key]
        if ( node == null ) {
            node = Node(key)
            nodesByKey[key] = node
        }
        // Attach the key to the front of the key ring
        node.unlink()
        node.prev = head
        node.next = head.next
        node.link()
        return node.pollValue()
    }

    fun put2( key: K, value: V) {
        // Find or create a node for the key; a new one goes to the back of the key ring
        var node =  nodesByKey[key]
        if (node == null) {
            node = Node( key)
            node.unlink()
            node.prev = head.prev
            node.next = head
            node.link()
            nodesByKey[key] = node
        }
        with(node.values) { // append the value to the list of all values on this key
            if (this == null) {
                node.values = arrayListOf(value)
            } else {
                add(value)
            }
        }
    }

    /**
     * Lists keys front to back with their value counts, not the values themselves.
     */
    override fun toString(): String =
        buildString {
            append( "LinkedMultimap( ")
            var node = head.next //Move to the to-be-first node on the key ring
            while (node !== head) { // until back at the head
                append('{')
                append(node.key)
                append(':')
                append(node.values?.size ?: 0)
                append('}')
                node = node.next // on to the next node
                if (node !== head) {
                    append( ", ")
                }
            }
            append(" )")
        }
}
