package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController

class OpenFilesTabAction(private val navController: NavHostController) : () -> Unit {

    override fun invoke() {
        // Fixed arguments, so every call passes "files" and false to popBackStack.
        navController.popBackStack("files", false)
    }
}
