/*
 * Pops the nav controller's back stack when invoked, as a no-argument callback.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController

class NavBackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
