package app.torrevik

/**
 * Maps an index to the result of [function] for the list item at that index.
 */
internal class IndexedItemFunction<T, R>(
    private val function: T.() -> R,
    private val list: List<T>
) : Function1<Int, R> {
    /**
     * An index outside the list's bounds throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): R = function(list[index])
}
