package com.pririno.app.downloadercompose.ui.app

import e4.z_2

/**
 * Calls l() like NavStateAction but drops its result to fit () -> Unit.
 */
class NavStateInvokeAction(private val navController: z_2) : () -> Unit {

    override fun invoke() {
        navController.l()

    }
}
