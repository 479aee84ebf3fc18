package app.torrevik

/**
 * Set by KeyboardVisibilityListener on every global layout pass.
 */
enum class KeyboardState {
    Opened, Closed
}
