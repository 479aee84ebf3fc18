/*
 * Two keyboard helpers: one asks the input method service to hide the soft keyboard for the
 * focused view of the activity found from a context. The other exposes a Compose State that tracks
 * IME visibility and is refreshed on every global layout pass of the current view.
 */
package app.torrevik

import android.content.Context
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.pririno.app.applovin.findActivity

// This is a way to hide keyboard
fun hideKeyboard(context: Context) {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    val activity = context.findActivity()
    val currentFocusedView = activity?.currentFocus
    // When no activity or focused view is found, a null window token is passed on.
    inputMethodManager.hideSoftInputFromWindow(currentFocusedView?.windowToken, 0)
}

/**
 * Remembers the state of the keyboard.
 */
@Composable
fun rememberKeyboardState(): State<KeyboardState> {
    val keyboardState = remember { mutableStateOf(KeyboardState.Closed) }
    val view = LocalView.current
    // follow layout changes of the view to track whether the keyboard is shown
    DisposableEffect(view) {
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Missing root insets count as not visible, so the state falls back to Closed.
            val imeVisible = ViewCompat.getRootWindowInsets(view)
                ?.isVisible(WindowInsetsCompat.Type.ime()) == true
            keyboardState.value = if (imeVisible) KeyboardState.Opened else KeyboardState.Closed
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        // The listener is removed on dispose, and keying the effect on view registers it again if
        // the view changes.
        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }
    return keyboardState
}
