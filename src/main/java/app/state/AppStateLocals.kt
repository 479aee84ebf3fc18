/*
 * Supplies AppState to Compose; reading it without a provider throws.
 */
package app.state

import androidx.compose.runtime.staticCompositionLocalOf

object AppStateLocals {
    val localAppState = staticCompositionLocalOf<AppState> {
        error("CompositionLocal localAppState not present")
    }
}
