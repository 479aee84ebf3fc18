package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController

/**
 * Returns whatever popBackStack() returns, to fit a () -> Boolean back callback.
 */
class NavStateAction(private val navController: NavHostController) : () -> Boolean {

    override fun invoke() = navController.popBackStack()
}
