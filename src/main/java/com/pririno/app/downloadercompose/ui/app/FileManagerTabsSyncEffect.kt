/*
 * Starts PrivateFolderPwdLoader in the file manager view model's own scope, so the caller does not
 * wait for the load.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.lifecycle.viewModelScope
import com.pririno.app.filemanager.FileManagerTabsViewModel
import app.filemanager.ui.PrivateFolderPwdLoader
import kotlinx.coroutines.launch

internal suspend fun FileManagerTabsSyncEffect(model: FileManagerTabsViewModel) {
    model.viewModelScope.launch {
        PrivateFolderPwdLoader(model)
    }
}
