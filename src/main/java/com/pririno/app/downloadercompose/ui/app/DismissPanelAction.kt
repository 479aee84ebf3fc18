/*
 * Wraps AppNavActions.privateFilesAction as a no-argument callback that always passes false.
 */
package com.pririno.app.downloadercompose.ui.app

import app.evredor.AppNavActions

internal class DismissPanelAction(private val state: AppNavActions) : Function0<Unit> {
    override fun invoke() {
        return state.privateFilesAction(
            false
        )
    }
}
