package com.pririno.app.downloadercompose.ui.app

import app.evredor.AppNavActions

internal class CallbackInvokeAction(private val callbacks: AppNavActions) : () -> Unit {

    override fun invoke() {
        // Opens the settings with no entry selected, as the main screen's settings button does.
        callbacks.selectedSettingAction.invoke("")
    }
}
