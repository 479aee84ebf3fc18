/*
 * Holds a title string and renders it as plain Material text.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.material.Text

class TitleText(
    val text: String,
) {
    @Composable
    fun Content() {
        Text(text)
    }
}
