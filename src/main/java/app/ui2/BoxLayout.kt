package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import b0.h_2

object BoxLayout {
    @Composable
    fun BoxContent(color: Color = Color.l, content: @Composable BoxScope.() -> Unit) {
        // Background precedes the square layout in the chain, so it fills the whole square, not
        // just the content.
        Box(modifier = Modifier.background(color, h_2.a).layout(SquareMeasure), contentAlignment = Alignment.f) {
            content()
        }
    }
}
