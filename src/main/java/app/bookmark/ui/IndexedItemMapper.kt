/*
 * Turns a list index into mapper's result for the item there.
 */
package app.bookmark.ui

class IndexedItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = mapper(items[index])
}
