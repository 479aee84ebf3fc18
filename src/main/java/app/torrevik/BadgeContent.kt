/*
 * Renders the given text inside a row, showing an empty string when it is null.
 */
package app.torrevik

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope

class BadgeContent(private val text: String?) {
    @Composable
    operator fun RowScope.invoke() {
        Text(text = text ?: "")
    }
}
