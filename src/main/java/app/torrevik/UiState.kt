package app.torrevik

/**
 * Idle is a single object. Loading carries a progress value and compares by value.
 */
sealed class UiState {
    object IdleState : UiState()
    data class Loading(val progress: Float) : UiState()
}
