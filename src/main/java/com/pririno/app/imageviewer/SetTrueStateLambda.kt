/*
 * An action that sets the given Boolean Compose state to true on each call.
 */
package com.pririno.app.imageviewer

import androidx.compose.runtime.MutableState

class SetTrueStateLambda(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
