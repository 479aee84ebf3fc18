/*
 * Adds a read-only iterator to IndexedList that walks its elements by index using get and size.
 */
package app.iterators

fun <T> IndexedList<T>.iterator(): Iterator<T> {
    class ReadOnlyIterator : Iterator<T> {
        var index: Int = 0

        override fun hasNext(): Boolean = index < size

        /**
         * Uses post-increment: with size 2, calls return get(0) and then get(1), after which
         * hasNext is false.
         */
        override fun next(): T = get(index++)
    }

    return ReadOnlyIterator()
}
