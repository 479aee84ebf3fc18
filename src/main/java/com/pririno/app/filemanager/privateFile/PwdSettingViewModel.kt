/*
 * Backs the password setting screen. updatePrivateFolderPwd passes the chosen password and this
 * ViewModel to UpdatePrivateFolderPwdCoroutine and returns without a result, so callers cannot
 * tell when the write completes.
 */
package com.pririno.app.filemanager.privateFile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appstate.AppStateRepository
import app.filemanager.privatefile.UpdatePrivateFolderPwdCoroutine
import kotlinx.coroutines.launch

class PwdSettingViewModel(
    val appStateRepository: AppStateRepository,
) : ViewModel() {

    /** Stores the private folder password; the write runs in viewModelScope. */
    fun updatePrivateFolderPwd(pwd: String) {
        viewModelScope.launch {
            UpdatePrivateFolderPwdCoroutine(this@PwdSettingViewModel, pwd)
        }
    }

    override fun onCleared() {

    }
}
