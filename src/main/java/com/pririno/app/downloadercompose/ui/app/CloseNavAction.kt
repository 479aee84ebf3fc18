package com.pririno.app.downloadercompose.ui.app

import e4.z_2

/**
 * Same behaviour as NavStateInvokeAction: calls l() and ignores the result.
 */
class CloseNavAction(private val navController: z_2) : () -> Unit {

    override fun invoke() {
        navController.l()

    }
}
