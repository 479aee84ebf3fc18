package app.torrevik

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import app.settings.getHighlightColor

// ============================================================================
// Shared UI composables for content
// ============================================================================

internal object ContentComposables {
    /**
     * The tint comes from getHighlightColor with a 0.5f factor; the null contentDescription keeps
     * the icon decorative.
     */
    val contentComposable: @Composable () -> Unit = {
        Icon(
            g0.c_2.a(),
            contentDescription = null,
            tint = b1.z_2.b(
                getHighlightColor(e0.z_2.a_5.current, true),
                0.5f
            )
        )
    }
}
