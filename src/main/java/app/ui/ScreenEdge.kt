package app.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * A side of the screen whose system bar the content keeps clear of (the app draws edge to edge).
 */
enum class ScreenEdge(val sides: WindowInsetsSides) {
    TOP(WindowInsetsSides.Top),
    BOTTOM(WindowInsetsSides.Bottom),
    START(WindowInsetsSides.Start),
    END(WindowInsetsSides.End),
}

/**
 * Pads by the system bar insets of that edge; insets an outer modifier already consumed add nothing.
 */
fun Modifier.screenEdge(edge: ScreenEdge): Modifier =
    this.composed { windowInsetsPadding(WindowInsets.systemBars.only(edge.sides)) }
