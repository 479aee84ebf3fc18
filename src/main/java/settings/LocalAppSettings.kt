package settings

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * App-wide values the screens read from the composition. adInterval: an interstitial is shown on
 * every adInterval-th image view; it must not be 0.
 */
class AppSettings(
    val adInterval: Long = 5L,
)

val LocalAppSettings = staticCompositionLocalOf { AppSettings() }
