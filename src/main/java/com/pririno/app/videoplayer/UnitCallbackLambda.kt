package com.pririno.app.videoplayer

/**
 * Wrapper to convert any lambda() (no args, no return) into Function0<Unit>
 */
class UnitCallbackLambda(private val action: () -> Unit) : Function0<Unit> {
    /**
     * Returns whatever action returns, which is always Unit.
     */
    override fun  invoke() = action()
}
