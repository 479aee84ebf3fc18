package app.torrevik

/**
 * UiState under the names the address bar reads it by: Loading(progress) and Idle.
 */
object LoadingState {
    interface Loading {
        val progress: Float
    }

    val Idle: UiState = UiState.IdleState

    fun Loading(progress: Float): UiState = UiState.Loading(progress)
}
