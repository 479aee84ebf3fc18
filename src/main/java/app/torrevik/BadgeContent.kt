package app.torrevik

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.components.ButtonScope

class BadgeContent(private val text: String?) {
    @Composable
    operator fun ButtonScope.invoke() {
        Text(text = text ?: "")
    }
}
