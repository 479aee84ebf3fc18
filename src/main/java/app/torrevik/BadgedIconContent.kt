/*
 * Shows a badge that fades in and out with hasBadge, drawn red with white content. Its size and
 * text come from label.
 */
package app.torrevik

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Badge
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// BadgedIcon
@Composable
fun BadgedIconContent(
    hasBadge: Boolean,
    count: Int,
    label: String?
) {
    Column {
        // Animate badge visibility changes
        AnimatedVisibility(hasBadge) {
            // A null or blank label gives a small 8.dp dot; any other label gives a 16.dp badge.
            Badge(
                modifier = Modifier.size(
                    if (label.isNullOrBlank()) 8.dp else 16.dp
                ),
                containerColor = Color.Red,
                contentColor = Color.White
            ) {
                // The label is wrapped in a BadgeContent value, which is invoked here to draw it.
                with(BadgeContent(
                    text = label
                )) { invoke() }
            }
        }
    }
}
