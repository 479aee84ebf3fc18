package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController

/**
 * Calls navController.popBackStack() like NavStateAction but drops its result to fit () -> Unit.
 */
class NavStateInvokeAction(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()

    }
}
