/*
 * Renders one lazy-list row per call: each invocation draws the label at the given index as small,
 * full-width green text.
 */
package app.evredor

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class LabeledItemsContent(
    private val labels: List<String>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must be within labels, or the lookup throws IndexOutOfBoundsException.
        Text(
            text = labels[index],
            modifier = Modifier.fillMaxWidth(1f),
            color = Color.Green,
            fontSize = 10.sp,
        )
    }
}
