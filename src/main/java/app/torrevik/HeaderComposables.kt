/*
 * Provides two stateless composable lambdas that draw a white plus sign. One draws it as a 24 sp
 * text glyph. The other draws it as the filled Add icon with 8 dp padding and no content
 * description.
 */
package app.torrevik

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ============================================================================
// Shared UI composables for header actions
// ============================================================================

internal object HeaderComposables {
    /**
     * The RowScope receiver means this lambda can only be passed where a Row-based slot, such as a
     * button's content, is expected.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "+",
            color = Color.White,
            fontSize = 24.sp
        )
    }

    val iconContent: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Add,
            contentDescription = null,
            modifier = Modifier.padding(8.dp),
            tint = Color.White
        )
    }
}
