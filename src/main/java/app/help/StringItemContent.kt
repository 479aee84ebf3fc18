/*
 * Renders one string from a list as centred white 14 sp text with 8 dp vertical padding.
 */
package app.help

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * i must be a valid index into items, or items[i] throws IndexOutOfBoundsException.
 */
@Composable
fun StringItemContent(items: List<String>, i: Int) {
    Text(
        text = items[i],
        modifier = Modifier.padding(vertical = 8.dp),
        color = Color.White,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}
