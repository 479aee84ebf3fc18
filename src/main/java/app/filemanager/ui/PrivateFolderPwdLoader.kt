/*
 * Copies the stored private-folder password into the model's pending state. If no app state is
 * stored, pending becomes null.
 */
package app.filemanager.ui

import com.pririno.app.filemanager.FileManagerTabsViewModel

suspend fun PrivateFolderPwdLoader(model: FileManagerTabsViewModel) {
    model.pending.value = model.appStateRepository.get()?.privateFolderPwd
}
