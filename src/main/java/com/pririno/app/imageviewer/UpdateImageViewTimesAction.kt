/*
 * Runs the app-level view-count update on the repository's IO dispatcher and suspends the caller
 * until it finishes.
 */
package com.pririno.app.imageviewer

import app.appstate.UpdateImageViewTimesAction as AppUpdateImageViewTimesAction
import kotlinx.coroutines.withContext

class UpdateImageViewTimesAction(
    private val viewModel: ImageViewerViewModel,
    private val viewTimes: Long,
) {
    suspend operator fun invoke() {
        withContext(viewModel.appStateRepository.ioDispatcher) {
            AppUpdateImageViewTimesAction(
                viewModel.appStateRepository,
                viewTimes,
            )()
        }
    }
}
