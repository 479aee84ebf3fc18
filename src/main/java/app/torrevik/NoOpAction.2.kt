package app.torrevik

/** Callback that does nothing. */
object NoOpAction : () -> Unit {
    /**
     * One shared instance serves wherever a callback is required but nothing should run.
     */
    override fun invoke() {}
}
