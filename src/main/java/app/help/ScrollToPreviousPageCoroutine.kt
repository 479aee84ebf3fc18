package app.help

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

// Moves the pager back one page unless it is already on the first one.
@OptIn(ExperimentalPagerApi::class)
suspend fun scrollToPreviousPage(pagerState: PagerState) {
    // The guard keeps the target index from going below zero.
    if (pagerState.currentPage > 0) {
        pagerState.animateScrollToPage(pagerState.currentPage - 1, 0.0f)
    }
}
