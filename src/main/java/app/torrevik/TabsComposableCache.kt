package app.torrevik

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.pririno.app.R

/**
 * Singleton holding a composable lambda so that it is created only once.
 */
object TabsComposableCache {
    /** Single-line, ellipsized label with the tabs title. */
    val cachedComposable: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.tabs),
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }
}
