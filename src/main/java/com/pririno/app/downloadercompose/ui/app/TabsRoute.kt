package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.pririno.app.torrevik.viewmodel.TabsViewModel
import e4.i_2
import e4.z_2
import app.evredor.AppNavActions
import tabscreen.tabsScreen

class TabsRoute(
  private val tabsModel: TabsViewModel,
  private val callbacks: AppNavActions,
  private val navigator: z_2,
) {

  @Composable
  operator fun invoke(backstackEntry: i_2) {
    // Keyed on a constant, so fetchTabs runs once when the route enters composition, not on each
    // recomposition.
    LaunchedEffect(true) { tabsModel.fetchTabs() }

    tabsScreen(
      null,
      tabsModel= tabsModel,
      onBackAction = { navigator.l() },
      onAddTab =  callbacks.mainScreenAction,
    )
  }
}
