/*
 * Renders one lazy-list item for the browser's bookmark area. When state.progress is non-null it
 * first shows ErrorView with that value, the progress callback and a ReloadAction bound to the
 * same state. It then lays out BookmarkList in a FlowRow that fills the width, spreads entries
 * apart and keeps 10dp gaps on both axes. The flags argument is accepted but not read.
 */
package app.torrevik

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.unit.dp
import app.bookmark.BookmarkItem
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode

class TabsListItem(
    private val state: BrowserState,
    @Suppress("UNUSED_PARAMETER") private val flags: Int,
    private val tabList: List<BookmarkItem>,
    private val tabsState: State<KeyboardState>
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        if (state.progress != null) {
            ErrorView(state, state.progress!!, state.onProgressChanged, ReloadAction(state))
        }
        FlowRow(
            mainAxisSize = SizeMode.Expand,
            mainAxisAlignment = MainAxisAlignment.SpaceBetween,
            mainAxisSpacing = 10.dp,
            crossAxisAlignment = FlowCrossAxisAlignment.Center,
            crossAxisSpacing = 10.dp
        ) {
            // Reading tabsState.value during composition makes this item recompose whenever that
            // keyboard state changes.
            BookmarkList(tabList,
                state.loadingFlagSetter,
                state.pendingFlagSetter,
                state.onUrlChanged,
                tabsState.value
            )
        }
    }
}
