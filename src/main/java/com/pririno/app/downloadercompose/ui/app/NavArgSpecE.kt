/*
 * Builder block for navArgument that gives the argument the NavType.StringType, read back as a
 * String.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object NavArgSpecE :
    Function1<NavArgumentBuilder, Unit> {
    override fun invoke(
        navArgument: NavArgumentBuilder
    ) {
        navArgument.type = NavType.StringType
    }
}
