package app.evredor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import app.analytics2.DebugLogBuffer

/**
 * Draws a draggable, collapsible overlay panel that lists the strings in DebugLogBuffer.logBuffer.
 * A header row holds a copy button, a search field and an expand toggle. The visible list and the
 * copied text both come from the same filtered list, so copying respects the current search text.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LogViewScreen() {
    val logs = DebugLogBuffer.logBuffer
    val context = LocalContext.current

    // The panel starts expanded. The setter from the destructured state is also called by the
    // search button and the toggle button further down.
    val (expanded, setExpanded) = remember {
        mutableStateOf(true)
    }
    // This holds the total drag distance in pixels since the panel was first shown. It is applied
    // through the offset modifier, so dragging moves the panel without changing its size.
    var offset by remember {
        mutableStateOf(Offset.Zero)
    }
    val logListState = rememberLazyListState()
    // When this is true, the header shows an editable TextField. When it is false, it shows a
    // tappable label that opens the search.
    var isSearching by remember {
        mutableStateOf(false)
    }
    val (filterState, setFilterState) = remember {
        mutableStateOf(TextFieldValue(""))
    }
    // The remember is keyed on filterState, so each edit builds a new derived state. The match is
    // case-sensitive: "Err" matches "Error: x" but not "error: x". An empty filter keeps every
    // entry, because every string contains the empty string.
    val filteredLogs by remember(filterState) {
        derivedStateOf {
            logs.filter { it.contains(filterState.text, ignoreCase = false) }
        }
    }

    // Keep the newest entry in view whenever a log line is added
    LaunchedEffect(logs.size) {
        // When the buffer is empty, the index is 0 instead of -1, because coerceAtLeast turns 0 -
        // 1 into 0. The effect is keyed on logs.size, so it relaunches only when a recomposition
        // sees a different size.
        logListState.scrollToItem((logs.size - 1).coerceAtLeast(0))
    }

    // The outer Box centres the panel. The drag offset is then measured from that centred
    // position.
    Box(contentAlignment = Alignment.Center) {
        // The panel is 80% of the available width. Its height is 50% when expanded and 5% when
        // collapsed, which is just enough for the header row.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .fillMaxHeight(if (expanded) 0.5f else 0.05f)
                .offset { IntOffset(offset.x.roundToInt(), offset.y.roundToInt()) }
                .background(color = Color.Cyan.copy(alpha = 0.5f))
                .pointerInput(Unit) {
                    detectDragGestures(
                        onDragStart = {},
                        onDragEnd = {},
                        onDragCancel = {}
                    ) { change, dragAmount ->
                        offset += dragAmount
                    }
                }
        ) {
            Column {
                // IntrinsicSize.Min sizes the header to its tallest child, so the copy button, the
                // search area and the toggle share one height.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)
                        .padding(bottom = 6.dp)
                        .background(color = Color.Cyan.copy(alpha = 0.2f)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(
                        onClick = {
                            try {
                                // The filtered entries are joined with newlines, so ["a", "b"]
                                // becomes "a\nb". When the search is active, only matching lines
                                // are copied.
                                val allText = filteredLogs.joinToString(separator = "\n")
                                val clipboard =
                                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                val clip = ClipData.newPlainText("", allText)
                                clipboard.setPrimaryClip(clip)
                            } catch (e: Exception) {
                                // A failure while getting the clipboard or setting the clip is
                                // printed and does not reach the click handler.
                                e.printStackTrace()
                            }
                            Toast.makeText(context, "copy all log success", Toast.LENGTH_SHORT).show()
                        },
                        modifier = Modifier.weight(0.1f)
                    ) {
                        Text(text = "copy", color = Color.Yellow)
                    }

                    // The same colour object is passed to both the TextField and its indicator
                    // line, so the cursor and the underline stay green together.
                    val colors = TextFieldDefaults.textFieldColors(
                        cursorColor = Color.Green,
                        focusedIndicatorColor = Color.Green,
                        unfocusedIndicatorColor = Color.Green
                    )
                    if (isSearching) {
                        // This interaction source is remembered only while the search field is on
                        // screen. It is recreated each time searching is turned on.
                        val interactionSource = remember { MutableInteractionSource() }
                        TextField(
                            value = filterState,
                            onValueChange = setFilterState,
                            modifier = with(TextFieldDefaults) {
                                Modifier
                                    .weight(0.8f)
                                    .indicatorLine(
                                        enabled = true,
                                        isError = false,
                                        interactionSource = interactionSource,
                                        colors = colors,
                                        focusedIndicatorLineThickness = 3.dp,
                                        unfocusedIndicatorLineThickness = 3.dp
                                    )
                            },
                            textStyle = LocalTextStyle.current.copy(color = Color.Yellow),
                            trailingIcon = {
                                IconButton(onClick = {
                                    isSearching = false
                                    setFilterState(TextFieldValue(""))
                                }) {
                                    Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                                }
                            },
                            singleLine = true,
                            maxLines = 1,
                            colors = colors
                        )
                    } else {
                        IconButton(
                            onClick = {
                                isSearching = true
                                setExpanded(true)
                            },
                            modifier = Modifier.weight(0.8f)
                        ) {
                            Row(horizontalArrangement = Arrangement.Center) {
                                Icon(
                                    imageVector = Icons.Filled.Search,
                                    contentDescription = null,
                                    tint = Color.Yellow
                                )
                                Text(
                                    text = if (filterState.text.isBlank()) "Log View" else filterState.text,
                                    color = Color.Yellow,
                                    textAlign = TextAlign.Center,
                                    overflow = TextOverflow.Ellipsis
                                )
                            }
                        }
                    }

                    // Toggling the size also leaves search mode, but it keeps the filter text. A
                    // collapsed panel therefore still applies the previous filter when reopened.
                    IconButton(onClick = {
                        setExpanded(!expanded)
                        isSearching = false
                    }) {
                        Icon(
                            imageVector = if (expanded) Icons.Filled.ExpandLess else Icons.Filled.ExpandMore,
                            contentDescription = null,
                            modifier = Modifier.weight(0.1f),
                            tint = Color.Yellow
                        )
                    }
                }
                // The list is only composed while the panel is expanded. In the collapsed state,
                // only the header row remains.
                if (expanded) {
                    // With reverseLayout set, item 0 is drawn at the bottom, so the oldest
                    // filtered entry appears at the bottom and later entries stack upward.
                    LazyColumn(
                        state = logListState,
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        reverseLayout = true,
                        verticalArrangement = Arrangement.spacedBy(4.dp)
                    ) {
                        // Entries are keyed by position only, so identical log lines are each
                        // shown as separate rows.
                        items(filteredLogs) { log ->
                            Text(text = log)
                        }
                    }
                }
            }
        }
    }
}
