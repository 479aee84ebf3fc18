/*
 * Renders the filled back-arrow Material icon with no content description, leaving it unlabelled
 * for accessibility.
 */
package app.ui2

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

object IconContent {
    @Composable
    fun Content() {
        Icon(Icons.Filled.ArrowBack, null)
    }
}
