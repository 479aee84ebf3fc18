package app.torrevik

/**
 * Accepts a Boolean and does nothing; it is the default for setShowHint.
 */
object NoOpBooleanAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
