package app.torrevik

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.getContentColor

/**
 * Content of a BadgedBox: a 24.dp icon whose tint depends on whether it is active.
 */
@Composable
fun BoxScope.BadgedIconContent2(icon: ImageVector, contentDescription: String, active: Boolean) {
    // getContentColor receives the negation of active. RefreshIconContent passes its own flag
    // unchanged, so the two icons follow opposite conventions.
    Icon(icon, contentDescription, Modifier.size(24.dp), MaterialTheme.colors.getContentColor(!active))
}
