package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import com.pririno.app.torrevik.viewmodel.TabsViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.evredor.AppNavActions
import app.torrevik.NewTabAction
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import tabscreen.tabsScreen

internal class TabsRouteContent(
  private val tabsModel: TabsViewModel,
  private val callbacks: AppNavActions,
  private val navigator: NavHostController,
) {

  @Composable
  operator fun invoke(backstackEntry: NavBackStackEntry) {
    // Keyed on a constant, so fetchTabs runs once when the route enters composition, not on each
    // recomposition.
    LaunchedEffect(true) { tabsModel.fetchTabs() }
    val scope = rememberCoroutineScope()

    tabsScreen(
      null,
      tabsModel= tabsModel,
      onBackAction = { navigator.popBackStack() },
      // The main screen applies the route's url to the selected tab, so it is opened once the new tab is selected.
      onAddTab = { url ->
        val shown = tabsModel.selectedTabState.value
        NewTabAction(tabsModel) {
          scope.launch { snapshotFlow { tabsModel.selectedTabState.value }.first { it != shown }; callbacks.mainScreenAction(url) }
        }()
      },
    )
  }
}

/**
 * The "tabs" route as the nav graph calls it: shows the tabs screen for the current back stack entry.
 */
@Composable
internal fun TabsRoute(tabsModel: TabsViewModel, callbacks: AppNavActions, navigator: NavHostController) {
  val entry = navigator.currentBackStackEntry ?: return
  TabsRouteContent(tabsModel, callbacks, navigator)(entry)
}
