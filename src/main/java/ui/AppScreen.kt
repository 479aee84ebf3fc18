package ui

import androidx.compose.runtime.Composable
import app.ui.theme.DownloaderComposeTheme
import com.pririno.app.downloadercompose.ui.app.DownloaderComposeNavGraph

/**
 * The app's root: the stored theme and locale around the navigation graph. The graph's help flag,
 * theme and locale come from the AppState that MainActivity provides.
 */
@Composable
fun AppScreen() {
    DownloaderComposeTheme {
        DownloaderComposeNavGraph()
    }
}
