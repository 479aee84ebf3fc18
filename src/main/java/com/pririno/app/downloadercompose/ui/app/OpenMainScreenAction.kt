package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController

internal class OpenMainScreenAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        // Pop the back stack up to and including the files screen if it is there, otherwise open
        // the main screen
        if (!navController.popBackStack("files",
                true))
            navController.navigate("mainScreen?url={url}")
        return
    }
}
