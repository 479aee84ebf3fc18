/*
 * Wraps a callback as a function object, and invoking it just runs the callback.
 */
package com.pririno.app.imageviewer

class RunCallbackLambda(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
