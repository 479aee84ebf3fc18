package app.ui2

import androidx.compose.runtime.Composable
import e0.Icon
import g0.a_2

object IconContent {
    @Composable
    fun Content() {
        // The null content description marks the icon as decorative for accessibility.
        Icon(a_2.a(), null)
    }
}
