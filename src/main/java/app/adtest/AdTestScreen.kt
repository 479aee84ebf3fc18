/*
 * Renders a full-screen list with one row per AdTestConfig, showing its provider, under a top bar
 * whose back arrow calls onBackClick. Tapping a row makes its index the single entry in
 * selectedTypes, which opens a dropdown anchored to that row. The dropdown's one item calls
 * AdActivityHelper.initialize with the current context. Selection lives in remembered snapshot
 * lists, so it survives recomposition.
 */
package app.adtest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ListItem
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.pririno.app.applovin.AdActivityHelper

/**
 * 广告测试界面
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showAdTestScreen (
    adTestConfigList: List<AdTestConfig>,
    onBackClick: () -> Unit
) {
    // Remembered so the scroll position is kept across recompositions.
    val listState = rememberLazyListState()
    // Holds at most one row index, because the click handler clears it before any add; selecting
    // row 2 and then tapping row 5 leaves [5].
    val selectedTypes = remember { mutableStateListOf<Int>() }
    val providerList = remember { mutableStateListOf<String>() }
    val typeList = remember { mutableStateListOf<String>() }

    // Read here during composition because the non-composable onClick lambda below cannot read
    // composition locals.
    val context = LocalContext.current

    Column(modifier = Modifier.fillMaxSize().systemBarsPadding()) {
        TopAppBar(
            title = { Text(text = "Ad Test") },
            navigationIcon = {
                IconButton(onClick = onBackClick) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                }
            }
        )
        LazyColumn(state = listState) {
            // Each row derives its own expanded flag from whether its index is in selectedTypes,
            // so only the selected row's menu is shown.
            itemsIndexed(adTestConfigList) { index, adTestConfig ->
                val expanded by remember { derivedStateOf { index in selectedTypes } }
                Box {
                    ListItem(
                        modifier = Modifier.clickable {
                            // Single selection: clicking the selected entry again deselects it.
                            if (selectedTypes.contains(index)) {
                                // Tapping the selected row again empties the selection and closes
                                // its menu.
                                selectedTypes.clear()
                            } else {
                                selectedTypes.clear()
                                selectedTypes.add(index)
                            }
                            // Both lists are reset on every tap, whichever branch ran.
                            providerList.clear()
                            typeList.clear()
                        },
                        text = { Text(text = adTestConfig.provider) }
                    )
                    // Visibility follows only selectedTypes, and the dismiss callback is empty, so
                    // an outside tap leaves the menu open.
                    DropdownMenu(expanded = expanded, onDismissRequest = {}) {
                        // Uses the context captured during composition, on every click of the
                        // item.
                        DropdownMenuItem(onClick = { AdActivityHelper.initialize(context) }) {
                            Text(text = "Init AppLovin")
                        }
                    }
                }
            }
        }
    }
}
