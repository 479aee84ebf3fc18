/*
 * A no-argument callback that passes true to privateFilesAction, the opposite of
 * DismissSheetAction.
 */
package com.pririno.app.downloadercompose.ui.app

import app.evredor.AppNavActions

internal class ShowSheetAction(private val state: AppNavActions) : Function0<Unit> {
    override fun invoke() {
        return state.privateFilesAction(
            true
        )
    }
}
