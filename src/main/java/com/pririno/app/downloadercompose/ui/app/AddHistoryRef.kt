/*
 * Records a visited URL in the background: each call to this callback launches AddHistoryCoroutine
 * with the main-screen view model and the given string.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.lifecycle.viewModelScope
import app.torrevik.tasks.AddHistoryCoroutine
import com.pririno.app.torrevik.viewmodel.MainScreenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AddHistoryRef(private val receiver: MainScreenViewModel) :
    Function1<String, Unit> {
    override fun invoke(url: String) {
        // The work runs on the IO dispatcher in the view model's scope, so invoke returns at once
        // and the work is cancelled when the view model is cleared.
        receiver.viewModelScope.launch(Dispatchers.IO) {
            AddHistoryCoroutine(receiver, url)
        }
    }
}
