/*
 * Holds the CompositionLocal for LogEventApi, and reading it with no provider in the tree throws
 * an IllegalStateException.
 */
package app.analytics2

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

object LogEventApiLocal {
  val LocalLogEventApi: ProvidableCompositionLocal<LogEventApi> =
    staticCompositionLocalOf { error("CompositionLocal localLogEventApi not present") }
}
