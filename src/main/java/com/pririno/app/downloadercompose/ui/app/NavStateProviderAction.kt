package com.pririno.app.downloadercompose.ui.app

import e4.z_2

/**
 * Same body as NavStateAction: returns the l() result as Any?.
 */
class NavStateProviderAction(private val navController: z_2) :  Function0<Any?> {

    override fun invoke() = navController.l()
}
