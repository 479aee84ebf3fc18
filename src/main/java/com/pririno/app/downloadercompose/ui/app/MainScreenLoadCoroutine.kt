package com.pririno.app.downloadercompose.ui.app

import com.pririno.app.torrevik.viewmodel.MainScreenViewModel

/**
 * A suspend wrapper, so load runs within the caller's coroutine scope.
 */
suspend fun MainScreenLoadCoroutine(
    mainScreenViewModel: MainScreenViewModel
) {
    mainScreenViewModel.unwatchCount()
}
