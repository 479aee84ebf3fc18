package app.torrevik

/**
 * Idle is a single object. Loading carries a progress value and compares by value.
 */
sealed class UiState {
    object IdleState : UiState(), Success

    /** A page that has finished loading (the idle state). */
    interface Success
    data class Loading(override val progress: Float) : UiState(), LoadingState.Loading

    companion object {
        /** The loading state under the name the WebView clients use. */
        fun LoadingState(progress: Float): UiState = Loading(progress)
    }
}
