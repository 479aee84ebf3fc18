package app.evredor

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import b1.z_2
import e0.k2_2
import w.w1_2

internal class LabeledItemsContent(
    private val labels: List<String>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Index must lie within labels, else the list lookup throws; one label is drawn per lazy
        // list item.
        Text(
            text = labels[index],
            modifier = w1_2.i(Modifier, 1f),
            color = z_2.i,
            fontSize = k2_2.n(10),
        )
    }
}
