package com.pririno.app.downloadercompose.ui.app

import e4.z_2

class OpenFilesTabAction(private val navController: z_2) : () -> Unit {

    override fun invoke() {
        // Fixed arguments, so every call passes "files" and false to m.
        navController.m("files", false)
    }
}
