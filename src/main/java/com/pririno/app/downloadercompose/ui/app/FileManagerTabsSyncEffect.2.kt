package com.pririno.app.downloadercompose.ui.app

import com.pririno.app.filemanager.FileManagerTabsViewModel

/**
 * A suspend wrapper, so getTabs runs inside the LaunchedEffect coroutine.
 */
suspend fun FileManagerTabsSyncEffect(tabsVM: FileManagerTabsViewModel) {
    tabsVM.getTabs()
}
