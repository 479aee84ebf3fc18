package app.analytics2

import k0.h0_2
import k0.y_2

object LogEventApiLocal {
  /**
   * Reading this without a provided value fails, because the default throws.
   */
  val LocalLogEventApi: h0_2<LogEventApi> =
    y_2.c { error("CompositionLocal localLogEventApi not present") }
}
