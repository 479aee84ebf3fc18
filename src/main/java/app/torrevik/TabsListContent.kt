package app.torrevik

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.pririno.app.torrevik.viewmodel.TabsViewModel

@Composable
fun TabsListContent(
    tabs: List<WebViewState>,
    navBack: () -> Unit,
    viewModel: TabsViewModel
) {
    // Arguments are positional, so their order must match the tabItems parameters: is-selected
    // check, activate, remove one, remove all.
    tabItems(Modifier, tabs, navBack, { viewModel.isSelectedTab(it) },
        {viewModel.activateTab(it) },
        RemoveTabWebViewRef(viewModel),
        RemoveAllTabsRef(viewModel))
}
