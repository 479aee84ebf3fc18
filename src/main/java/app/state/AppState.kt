package app.state

import nl.f_2

/**
 * Holds the help flag, theme and locale, each wrapped in f_2.
 */
class AppState(
    val isShowHelp: f_2<Boolean>,
    val theme: f_2<String>,
    val locale: f_2<String>,
)
