/*
 * Saves a new private-folder password by running UpdatePrivateFolderPwdAction on the repository's
 * IO dispatcher, suspending until it finishes.
 */
package app.filemanager.privatefile

import app.appstate.UpdatePrivateFolderPwdAction
import com.pririno.app.filemanager.privateFile.PwdSettingViewModel
import kotlinx.coroutines.withContext

suspend fun UpdatePrivateFolderPwdCoroutine(viewModel: PwdSettingViewModel, pwd: String) {
    val repository = viewModel.appStateRepository
    withContext(repository.ioDispatcher){
        UpdatePrivateFolderPwdAction(repository, pwd)()
    }
}
