package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController

/**
 * Same behaviour as NavStateInvokeAction: calls navController.popBackStack() and ignores the
 * result.
 */
class CloseNavAction(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()

    }
}
