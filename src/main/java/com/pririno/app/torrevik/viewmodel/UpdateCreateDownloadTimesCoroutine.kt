/*
 * Writes the given count as the create download times value through the resolution model's app
 * state repository, on its IO dispatcher.
 */
package com.pririno.app.torrevik.viewmodel

import kotlinx.coroutines.withContext

class UpdateCreateDownloadTimesCoroutine(
    private val model: ResolutionViewModel,
    private val count: Long,
) {
    suspend operator fun invoke() {
        withContext(model.appStateRepository.ioDispatcher) {
            model.appStateRepository.updateCreateDownloadTimes(count)
        }
    }
}
