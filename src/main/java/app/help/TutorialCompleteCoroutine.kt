/*
 * Logs tutorial_complete before running onComplete, and discards the Boolean that onComplete
 * returns.
 */
package app.help

import app.analytics2.AnalyticsLogger

suspend fun tutorialComplete(analytics: AnalyticsLogger, onComplete: () -> Boolean) {
    AnalyticsLogger.logEventWithoutBundle(analytics, "tutorial_complete")
    onComplete()
}
