/*
 * Returns mapper applied to the list item at the given index; an out-of-range index throws.
 */
package app.torrevik

class ListItemMapper(
    private val mapper: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]
        .let {  item -> mapper(item) }
}
