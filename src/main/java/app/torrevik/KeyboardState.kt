package app.torrevik

/**
 * Set on every global layout pass by the listener in rememberKeyboardState (Keyboard.kt), from
 * whether the root window insets show the IME.
 */
enum class KeyboardState {
    Opened, Closed
}
