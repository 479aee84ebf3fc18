/*
 * Holds one shared, empty RowScope composable lambda, created once together with the object.
 */
package app.torrevik

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object MenuComposables {

    // Empty button content.
    val cachedContent: @Composable RowScope.() -> Unit = {}
}
