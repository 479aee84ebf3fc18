/*
 * Writes the given time as the main screen ad show timestamp, running the app state repository
 * update on that repository's IO dispatcher.
 */
package com.pririno.app.torrevik.viewmodel

import kotlinx.coroutines.withContext

class UpdateAdShowTsCoroutine(
    private val model: MainScreenViewModel,
    private val time: Long,
) {
    suspend operator fun invoke() {
        withContext(model.appStateRepository.ioDispatcher) {
            model.appStateRepository.updateMainScreenADShowTs(time)
        }
    }
}
