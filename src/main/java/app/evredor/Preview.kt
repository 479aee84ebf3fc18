package app.evredor

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * Design-time preview of the download-success prompt's thumbnail tile, for a file without a poster.
 */
@Preview
@Composable
fun preview() {
    FileThumbnail(null)
}
