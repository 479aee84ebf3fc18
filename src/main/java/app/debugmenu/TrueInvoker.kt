package app.debugmenu

/** Calls a Boolean callback with `true` when invoked. */
internal class TrueInvoker(
    private val onTrue: (Boolean) -> Unit,
) : () -> Unit {
    /**
     * Adapts a Boolean callback to a no-argument handler, with the argument fixed at true.
     */
    override fun invoke() = onTrue(true)
}
