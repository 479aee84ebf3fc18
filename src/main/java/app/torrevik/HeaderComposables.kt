package app.torrevik

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import w.i1_2

// ============================================================================
// Shared UI composables for header actions
// ============================================================================

internal object HeaderComposables {
    /**
     * Label for a plus text button, tinted with the same color value as iconContent below.
     */
    val buttonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "+",
            color = b1.z_2.g,
            fontSize = e0.k2_2.n(24)
        )
    }

    /**
     * The null contentDescription makes this icon decorative, so accessibility services do not
     * announce it.
     */
    val iconContent: @Composable () -> Unit = {
        Icon(
            g0.d_2.a(),
            contentDescription = null,
            modifier = i1_2.h(
                Modifier,
                8.dp
            ),
            tint = b1.z_2.g
        )
    }
}
