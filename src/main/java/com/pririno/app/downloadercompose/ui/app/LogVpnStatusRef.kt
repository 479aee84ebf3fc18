/*
 * Turns a two-argument event callback into background work. Each call launches
 * LogVpnStatusCoroutine on the IO dispatcher in the main-screen view model's scope, passing the
 * bundle, the view model and the event name, either of which may be null.
 */
package com.pririno.app.downloadercompose.ui.app

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import app.torrevik.tasks.LogVpnStatusCoroutine
import com.pririno.app.torrevik.viewmodel.MainScreenViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LogVpnStatusRef(private val receiver: MainScreenViewModel) :
    Function2<String?, Bundle?, Unit> {
    override fun invoke(eventName: String?, params: Bundle?) {
        receiver.viewModelScope.launch(Dispatchers.IO) {
            LogVpnStatusCoroutine(
                params,
                receiver,
                eventName
            )
        }
    }
}
