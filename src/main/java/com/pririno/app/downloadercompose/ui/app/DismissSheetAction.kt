/*
 * A no-argument callback that calls privateFilesAction with false, the counterpart of
 * ShowSheetAction.
 */
package com.pririno.app.downloadercompose.ui.app

import app.evredor.AppNavActions

internal class DismissSheetAction(private val state: AppNavActions) : Function0<Unit> {
    override fun invoke() {
        return state.privateFilesAction(
            false
        )
    }
}
