/*
 * Shows the tabs_done string as 16sp text in the theme's text color inside a button scope. The
 * string is read from the context's resources each time the content composes.
 */
package app.torrevik

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.R
import app.ui.components.ButtonScope
import app.ui.theme.ColorScheme

class TabsDoneButton(private val context: Context) {
    @Composable
    operator fun ButtonScope.invoke() {
        Text(
            text = context.resources.getString(R.string.tabs_done),
            color = ColorScheme.textColor,
            fontSize = 16.sp)
    }
}
