package app.help

// Applies the transform to the list element at the given index.
class IndexedMapLambda(
    private val transform: Function1<Object?, Object?>,
    private val items: List<Object?>
) : Function1<Object?, Object?> {
    override fun invoke(obj: Object?): Object? {
        // Input that is not a Number throws ClassCastException. Fractions truncate, so 2.7 reads
        // index 2.
        val index = (obj as Number).toInt()
        return transform.invoke(items[index])
    }
}
