/*
 * Turns show-help toggles into stored app state: the exposed listener is a plain (Boolean) ->
 * Unit, and each call launches a coroutine in this view model's scope that writes the flag through
 * updateShowHelp.
 */
package com.pririno.app.downloadercompose.ui.appSetting.help

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appstate.AppStateRepository
import app.appstate.updateShowHelp
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HelpViewModel(
    val appStateRepository: AppStateRepository
) : ViewModel() {

    inner class ShowChangeListener : (Boolean) -> Unit {
        override fun invoke(newShow: Boolean) {
            viewModelScope.launch {
                // Runs the repository's update block on its own dispatcher
                withContext(appStateRepository.ioDispatcher) {
                    appStateRepository.updateShowHelp(newShow)
                }
            }
        }
    }

    /**
     * The one instance handed to the UI; being an inner class, it uses this view model's scope and
     * repository.
     */
    val showListener = ShowChangeListener()

}
