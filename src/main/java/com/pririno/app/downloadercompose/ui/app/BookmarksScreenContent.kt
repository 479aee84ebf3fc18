/*
 * Builds the bookmarks screen from one BookmarksViewModel: the collected bookmark list, its
 * selection, and action objects that each wrap that same view model. Back navigation and the
 * caller's open-URL action are added alongside them.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import bookmarksui.BookmarksScreen
import com.pririno.app.bookmarks.BookmarksViewModel
import androidx.navigation.NavHostController
import navactions.NavActions

@Composable
internal fun BookmarksScreenContent(callbacks: NavActions, navController: NavHostController): Unit {

    val vm : BookmarksViewModel = viewModel<BookmarksViewModel>()
    // Starts as an empty list, so the screen renders with no bookmarks until the flow first emits.
    val bookmarks = vm.bookmarks.collectAsState(emptyList()).value
    val selection = vm.bookmarkSelection
    val backAction = BookmarksNavAction(navController)
    val openUrlAction = callbacks.openUrlAction
    // Every action shares vm, so their changes to bookmarks and the selection all act on one view
    // model instance.
    BookmarksScreen.show(backAction, openUrlAction, bookmarks, selection, BookmarkClickAction(vm),
        BookmarkToggleAction(vm), BookmarkDeleteAction(vm), BookmarkEditAction(vm),
        ClearSelectedAction(vm))
}

/** The "bookmarks" route as the nav graph calls it. */
@Composable
internal fun BookmarksRoute(navActions: NavActions, navController: NavHostController) =
    BookmarksScreenContent(navActions, navController)
