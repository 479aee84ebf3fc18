package com.pririno.app.filemanager.privateFile

import androidx.lifecycle.ViewModel
import app.appstate.AppStateRepository

class PwdSettingViewModel(
    val appStateRepository: AppStateRepository,
) : ViewModel() {

    /**
     * This ViewModel keeps no state of its own, so there is nothing to release here.
     */
    override fun onCleared() {

    }
}
