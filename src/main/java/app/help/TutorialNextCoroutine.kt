package app.help

import app.analytics2.AnalyticsLogger
import y9.i_2

suspend fun tutorialNext(analytics: AnalyticsLogger, listState: i_2) {
    // The index is read before the move and shifted up by one. For example, when e() is 0 the
    // event is tutorial_1_next_clk.
    analytics.logEventWithoutBundle("tutorial_${listState.e() + 1}_next_clk")
    listState.d(listState.e() + 1, 0.0f)
}
