/*
 * Supplies the LazyList content as one item that holds a FlowRow wrapping the tab list, which
 * TabsListContent draws from the tabs, the back callback and the view model.
 */
package app.torrevik

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.flowlayout.FlowCrossAxisAlignment
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.google.accompanist.flowlayout.SizeMode
import com.pririno.app.torrevik.viewmodel.TabsViewModel

class TabsLazyListContent(
    private val modifier: Modifier,
    private val tabs: List<WebViewState>,
    private val navBack: () -> Unit,
    private val viewModel: TabsViewModel,
    private val index: Int
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        // The whole tab grid is a single lazy item, so it scrolls as one block and its rows are
        // not composed lazily one by one.
        lazyListScope.item {
            // Positional arguments: fill the main axis, spread children with space between them,
            // 10 dp between children, centre them on the cross axis and leave 20 dp between rows.
            // The padding adds 40 dp at the top.
            FlowRow(
                modifier.padding(start = 10.dp, top = 40.dp, end = 10.dp),
                SizeMode.Expand,
                MainAxisAlignment.SpaceBetween,
                10.dp,
                FlowCrossAxisAlignment.Center,
                20.dp
            ) { TabsListContent(tabs, navBack, viewModel) }
        }
    }
}
