/*
 * On each global layout pass, decides whether the soft keyboard is showing and writes Opened or
 * Closed into the shared MutableState, where Compose readers observe it.
 */
package app.torrevik

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.MutableState

class KeyboardVisibilityListener(private val view: View, private val keyboardState: MutableState<KeyboardState>) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val rect = Rect()
        view.getWindowVisibleDisplayFrame(rect)
        val screenHeight = view.rootView.height
        // Height hidden below the visible frame. For example, a 2400 px root with a frame bottom
        // of 1500 gives 900, which is more than 360, so the state is Opened.
        val keypadHeight = screenHeight - rect.bottom

        keyboardState.value =
            if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                // keyboard is opened
                KeyboardState.Opened
            } else {
                // keyboard is closed
                KeyboardState.Closed
            }
    }
}
