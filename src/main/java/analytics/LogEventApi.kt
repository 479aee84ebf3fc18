/*
 * Re-exports the analytics logger type and its CompositionLocal in this package, so callers reach
 * the same logger and local.
 */
package analytics

import androidx.compose.runtime.ProvidableCompositionLocal
import app.analytics2.LogEventApiLocal

typealias LogEventApi = app.analytics2.AnalyticsLogger

/**
 * The same CompositionLocal as LogEventApiLocal.LocalLogEventApi.
 */
val LocalLogEventApi: ProvidableCompositionLocal<LogEventApi>
  get() = LogEventApiLocal.LocalLogEventApi
