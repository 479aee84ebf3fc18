/*
 * Saves the download screen's ad-show timestamp, running the state action on the repository's IO
 * dispatcher.
 */
package com.pririno.app.filemanager.DownloadFile

import app.appstate.UpdateDownloadScreenADShowTsAction
import kotlinx.coroutines.withContext

internal suspend fun FileManagerViewModel.UpdateAdShowTsCoroutine(ts: Long) {
    withContext(appStateRepository.ioDispatcher) {
        UpdateDownloadScreenADShowTsAction(appStateRepository, ts)()
    }
}
