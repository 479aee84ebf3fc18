/*
 * Back-arrow icon button that calls onBack on click; the wrapper is remembered per onBack, and its
 * Boolean result is ignored.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.material.IconButton

@Composable
fun NavBackButton(onBack: () -> Boolean) {
    val boolCallback = remember(onBack) {
        BooleanCallback(onBack)
    }
    IconButton(
        onClick = boolCallback,
        content = ComposableCache.cachedContent,
    )
}
