package app.debugmenu

/** Dispatches a Boolean event to [onTrue] if true, else [onFalse]. */
internal class BooleanSwitchRouter(
    private val onTrue: (Boolean) -> Unit,
    private val onFalse: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    /**
     * Both branches pass on the original value, so onTrue always receives true and onFalse always
     * receives false.
     */
    override fun invoke(value: Boolean) { if (value) onTrue(value) else onFalse(value) }
}
