package com.pririno.app.downloadercompose.ui.app

import e4.z_2

/**
 * Returns whatever l() returns, typed Any? to fit Function0<Any?>.
 */
class NavStateAction(private val navController: z_2) : Function0<Any?> {

    override fun invoke() = navController.l()
}
