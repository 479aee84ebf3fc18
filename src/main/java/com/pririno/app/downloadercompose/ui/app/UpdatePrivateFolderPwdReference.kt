/*
 * Exposes PwdSettingViewModel.updatePrivateFolderPwd as a plain (String) -> Unit callback that
 * forwards the password unchanged.
 */
package com.pririno.app.downloadercompose.ui.app

import com.pririno.app.filemanager.privateFile.PwdSettingViewModel

class UpdatePrivateFolderPwdReference(
    private val receiver: PwdSettingViewModel
) : (String) -> Unit {
    override fun invoke(pwd: String) {
        receiver.updatePrivateFolderPwd(pwd)
    }
}
