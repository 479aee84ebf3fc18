/*
 * Builds the item lambda for a lazy list that draws the group at the given index of groups, with a
 * header row that expands or collapses the group when tapped. The index must be within the bounds
 * of groups, since groups[index] is read directly. Expansion is stored in expandedIndices; because
 * it is a SnapshotStateList, adding or removing an index recomposes the item. When the group is
 * expanded, each entry of group.types is matched on its type string, and "interstitial" and
 * "native" entries get their own blocks.
 */
package app.adtest

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.ListItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.List
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Content of one row in the ad test list: a clickable header for the group
 * and, when its index is expanded, one block per ad type of the group.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun adListItemContent(
    groups: List<AdTestConfig>,
    expandedIndices: SnapshotStateList<Int>,
    loadingIndices: SnapshotStateList<Int>,
    loadedIndices: SnapshotStateList<Int>,
    context: Context,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val group = groups[index]
    Column {
        // The click lambda is remembered, so the same instance is reused while the listed keys
        // stay equal. A tap on a collapsed row adds its index, and a tap on an expanded row
        // removes it. For example, tapping row 3 twice leaves expandedIndices as it was, and the
        // contains check keeps the index from being added twice.
        val onClick = remember(expandedIndices, index, loadingIndices, loadedIndices) {
            {
                if (expandedIndices.contains(index)) {
                    expandedIndices.remove(index)
                } else {
                    expandedIndices.add(index)
                }
                // The explicit Unit gives the lambda the type () -> Unit that clickable expects;
                // otherwise the if-else would yield the Boolean returned by add or remove.
                Unit
            }
        }
        ListItem(
            modifier = Modifier.clickable(onClick = onClick),
            icon = { Icon(Icons.Default.List, contentDescription = null) },
            trailing = { Icon(Icons.Default.ArrowDropDown, contentDescription = null) },
        ) {
            Text(group.provider)
        }
        // Calling contains during composition subscribes this item to expandedIndices, so toggling
        // the index redraws the item with or without the block below.
        if (expandedIndices.contains(index)) {
            Column(modifier = Modifier.padding(horizontal = 12.dp)) {
                // Blocks appear in the order of group.types, and a type string matching neither
                // branch falls into the empty else branch and draws nothing.
                for (ad in group.types) {
                    when (ad.type) {
                        "interstitial" -> {
                            Column {
                                // A fixed 48dp band filled with the primary theme colour labels
                                // the block and is centred over the ad unit id line.
                                Box(
                                    modifier = Modifier
                                        .height(48.dp)
                                        .fillMaxWidth()
                                        .background(MaterialTheme.colors.primary),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text("\u63d2\u9875")
                                }
                                Text("id: " + ad.adUnitId)
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.SpaceBetween,
                                ) {
                                    // isLoaded is remembered at this position in composition and
                                    // starts as false. The Show button is enabled only when it is
                                    // true.
                                    val isLoaded by remember { mutableStateOf(false) }
                                    Button(onClick = {
                                        Toast.makeText(context, "Load", Toast.LENGTH_SHORT).show()
                                    }) {
                                        Text("Load")
                                    }
                                    Button(onClick = {}, enabled = isLoaded) {
                                        Text("Show")
                                    }
                                }
                            }
                        }
                        "native" -> {
                            Column {
                                Box(
                                    modifier = Modifier
                                        .height(48.dp)
                                        .fillMaxWidth()
                                        .background(MaterialTheme.colors.primary),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text("\u539f\u751f")
                                }
                                Text("id: " + ad.adUnitId)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
        // The divider is drawn whether the group is expanded or collapsed, so every row ends with
        // a separator.
        Divider()
    }
}
