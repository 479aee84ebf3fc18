/*
 * Returns null for every input; one shared instance is reused.
 */
package app.bookmark.ui

class NullKeyFunction : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null

    companion object {
        val instance = NullKeyFunction()
    }
}
