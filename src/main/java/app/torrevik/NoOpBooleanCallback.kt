package app.torrevik

/**
 * Accepts a Boolean and does nothing; it is the default for setShowYoutubeHint.
 */
object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
