/*
 * Stores the given click hint modal state value through the model's app state repository, running
 * the write on that repository's IO dispatcher.
 */
package com.pririno.app.torrevik.viewmodel

import kotlinx.coroutines.withContext

class ClickHintModalCoroutine(
    private val model: MainScreenViewModel,
    private val value: Int,
) {
    suspend operator fun invoke() {
        withContext(model.appStateRepository.ioDispatcher) {
            model.appStateRepository.updateClickHintModalState(value)
        }
    }
}
