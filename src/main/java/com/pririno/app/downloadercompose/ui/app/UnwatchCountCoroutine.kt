package com.pririno.app.downloadercompose.ui.app

import com.pririno.app.torrevik.viewmodel.MainScreenViewModel

/**
 * Counts the unwatched videos into the view model's unwatchCountState, within the caller's
 * coroutine.
 */
suspend fun UnwatchCountCoroutine(
    mainScreenViewModel: MainScreenViewModel
) {
    mainScreenViewModel.unwatchCount()
}
