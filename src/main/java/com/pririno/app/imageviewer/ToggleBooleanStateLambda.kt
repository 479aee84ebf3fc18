/*
 * An action that flips the given Boolean Compose state each time it is invoked, so readers of the
 * state recompose.
 */
package com.pririno.app.imageviewer

import androidx.compose.runtime.MutableState

class ToggleBooleanStateLambda(
    private val stateHolder: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        stateHolder.value = stateHolder.value.not()
    }
}
