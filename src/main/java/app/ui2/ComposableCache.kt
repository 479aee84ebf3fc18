/*
 * Keeps one shared composable lambda that renders IconContent's back-arrow icon.
 */
package app.ui2

import androidx.compose.runtime.Composable

object ComposableCache {
    val cachedContent: @Composable () -> Unit = {
        IconContent.Content()
    }
}
