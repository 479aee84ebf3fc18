/*
 * A no-argument callback that pops the back stack and returns whether an entry was removed.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController

internal class SavedArgsSupplierB(private val navController: NavHostController) : Function0<Any?> {
    override fun invoke(): Any {
        return navController.popBackStack()
    }
}
