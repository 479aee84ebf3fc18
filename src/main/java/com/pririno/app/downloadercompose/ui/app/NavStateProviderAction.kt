package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController

/**
 * Same body as NavStateAction: returns the popBackStack() result as Any?.
 */
class NavStateProviderAction(private val navController: NavHostController) :  Function0<Any?> {

    override fun invoke() = navController.popBackStack()
}
