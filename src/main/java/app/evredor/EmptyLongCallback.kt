/*
 * A Long callback ignoring its argument, serving as onImageSelected's default.
 */
package app.evredor

object EmptyLongCallback:(Long) -> Unit {
    override fun invoke(itemId:Long) = Unit
}
