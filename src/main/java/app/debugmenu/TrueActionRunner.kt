package app.debugmenu

/** Calls a Boolean callback with `true` when invoked. */
internal class TrueActionRunner(
    private val onTrue: (Boolean) -> Unit,
) : () -> Unit {
    /**
     * Lets a Boolean callback serve as a click action, always passing true.
     */
    override fun invoke() = onTrue(true)
}
