/*
 * Pops one back stack entry and returns the resulting Boolean, which is false when nothing was
 * popped.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController

internal class SavedArgsSupplierC(private val navController: NavHostController) : Function0<Any?> {
    override fun invoke(): Any {
        return navController.popBackStack()
    }
}
