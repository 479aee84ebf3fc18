package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.pririno.app.torrevik.viewmodel.TabsViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.evredor.AppNavActions
import app.torrevik.NewTabAction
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

    tabsScreen(
      null,
      tabsModel= tabsModel,
      onBackAction = { navigator.popBackStack() },
      onAddTab = { url -> NewTabAction(tabsModel) { callbacks.mainScreenAction(url) }() },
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
