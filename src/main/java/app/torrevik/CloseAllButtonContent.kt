/*
 * Renders the close-all label as row content: white 16sp text read from the tabs_close_all string
 * resource through the stored context, with the RowScope receiver left unused.
 */
package app.torrevik

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

class CloseAllButtonContent(private val context: Context) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(
            text = context.resources.getString(R.string.tabs_close_all),
            color = Color.White,
            fontSize = 16.sp
        )
    }
}
