package com.pririno.app.videoplayer

/**
 * Wrapper class to convert a () -> Unit callback into a Function0<Unit> instance.
 */
class UnitCallbackWrapper(private val callback: () -> Unit) : Function0<Unit> {
    /**
     * Calls callback on every invocation, exactly as UnitCallbackLambda does.
     */
    override fun  invoke() {
        callback()
    }
}
