package app.help

// Key function that yields no key for any element.
object NullResultLambda : Function1<Object?, Object?> {
    /**
     * A stateless singleton, so every caller can share this one instance.
     */
    override fun invoke(obj: Object?): Object? {
        return null
    }
}
