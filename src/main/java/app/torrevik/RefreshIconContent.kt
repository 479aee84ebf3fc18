package app.torrevik

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.runtime.Composable
import app.theme.getContentColor

@Composable
fun RefreshIconContent(enabled: Boolean) {
    // The refresh icon has no content description. Its tint comes from getContentColor with
    // enabled as is.
    Icon(
        imageVector = Icons.Outlined.Refresh,
        contentDescription = null,
        tint = MaterialTheme.colors.getContentColor(enabled)
    )
}
