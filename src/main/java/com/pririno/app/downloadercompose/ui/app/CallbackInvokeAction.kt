package com.pririno.app.downloadercompose.ui.app

import navactions.NavActions

class CallbackInvokeAction(private val callbacks: NavActions) : () -> Unit {

    override fun invoke() {
        // Passes null, so openBrowserAction's parameter must be a nullable type.
        callbacks.openBrowserAction.invoke(null)
    }
}
