/*
 * Draws content centred on a circle: the box gets a circular background in the given color, cyan
 * by default, and SquareMeasure sizes it as a square so the circle is not stretched into an oval.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout

object BoxLayout {
    @Composable
    fun BoxContent(color: Color = Color.Cyan, content: @Composable BoxScope.() -> Unit) {
        Box(modifier = Modifier.background(color, CircleShape).layout(SquareMeasure), contentAlignment = Alignment.Center) {
            content()
        }
    }
}
