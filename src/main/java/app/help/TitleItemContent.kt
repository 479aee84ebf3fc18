/*
 * Renders a PagerItem's title as 36 sp, weight-900, centred text in a fixed colour with 48 dp
 * vertical padding. Only the title is read, so the type, image and sections never change the
 * output.
 */
package app.help

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun TitleItemContent(pagerItem: PagerItem) {
    Text(
        text = pagerItem.title,
        modifier = Modifier.padding(vertical = 48.dp),
        color = Color(4294942720),
        fontSize = 36.sp,
        fontWeight = FontWeight.W900,
        textAlign = TextAlign.Center,
    )
}
