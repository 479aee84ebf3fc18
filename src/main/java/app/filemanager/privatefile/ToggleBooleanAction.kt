/*
 * A callback object that flips a boolean state each time it is invoked.
 */
package app.filemanager.privatefile

import androidx.compose.runtime.MutableState

public class ToggleBooleanAction(
    public val state: MutableState<Boolean>
) : Function0<Unit> {
    public override fun invoke() {
        val current = state.value
        state.value = !current
    }
}
