/*
 * Empties the bookmark selection of the wrapped view model, called as a () -> Unit.
 */
package com.pririno.app.downloadercompose.ui.app

import com.pririno.app.bookmarks.BookmarksViewModel

class ClearSelectedAction(private val viewModel: BookmarksViewModel) : Function0<Unit> {

    override fun invoke() = viewModel.bookmarkSelection.clear()
}
