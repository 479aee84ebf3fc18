package app.help

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

// Moves the pager back one page unless it is already on the first one.
@OptIn(ExperimentalPagerApi::class)
suspend fun scrollToEnd(listState: PagerState) {
    // The guard keeps the target index from going below zero.
    if (listState.currentPage > 0) {
        listState.animateScrollToPage(listState.currentPage - 1, 0.0f)
    }
}
