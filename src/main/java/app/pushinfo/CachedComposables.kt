/*
 * Holds composable lambdas as single object-level values, so callers such as the OK button and the
 * copy icon reuse the same instance on every recomposition.
 */
package app.pushinfo

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.runtime.Composable

object CachedComposables {
    val okButtonContent: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    val copyIconContent: @Composable () -> Unit = {
        Icon(Icons.Filled.ContentCopy, contentDescription = null)
    }
}
