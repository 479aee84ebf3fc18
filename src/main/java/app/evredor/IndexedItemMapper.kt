/*
 * Maps a list position to a transformed element, applying mapper to items[index].
 */
package app.evredor

class IndexedItemMapper(
    val mapper: (Any) -> Any,
    val items: List<Any>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return mapper(items[index])
    }
}
