package app.help

import app.analytics2.AnalyticsLogger
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
suspend fun tutorialNext(analytics: AnalyticsLogger, pagerState: PagerState) {
    // The index is read before the move and shifted up by one. For example, when currentPage is 0
    // the event is tutorial_1_next_clk.
    AnalyticsLogger.logEventWithoutBundle(analytics, "tutorial_${pagerState.currentPage + 1}_next_clk")
    pagerState.animateScrollToPage(pagerState.currentPage + 1, 0.0f)
}
