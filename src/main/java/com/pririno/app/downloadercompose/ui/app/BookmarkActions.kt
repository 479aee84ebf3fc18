package com.pririno.app.downloadercompose.ui.app

import androidx.navigation.NavHostController
import app.bookmark.BookmarkItem
import com.pririno.app.bookmarks.BookmarksViewModel

// The bookmarks screen's actions under the names its route passes them by.

/** Back from the bookmarks screen. */
class BookmarksNavAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

/** Marks a bookmark as selected. */
typealias BookmarkClickAction = AddSelectedBookmarkFunction

/** Unmarks a selected bookmark. */
class BookmarkToggleAction(private val viewModel: BookmarksViewModel) : (BookmarkItem) -> Unit {
    override fun invoke(bookmark: BookmarkItem) {
        viewModel.bookmarkSelection.remove(bookmark)
    }
}

/** Deletes the selected bookmarks. */
typealias BookmarkDeleteAction = RemoveSelectedBookmarkFunction

/** Stores an edited bookmark. */
typealias BookmarkEditAction = UpdateBookmarkFunction
