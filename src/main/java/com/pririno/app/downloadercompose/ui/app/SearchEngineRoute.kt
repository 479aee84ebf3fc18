package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.downloadercompose.ui.appSetting.searchEngine.SearchEngineViewModel
import e4.i_2
import e4.z_2
import searchenginesetting.SettingsContent
import app.setting.AppSettingItem

/**
 * Route for search engine settings; an empty AppSettingItem is shown until the flow emits, and
 * selections go through searchEngineListener.
 */
class SearchEngineRoute(private val navigator: z_2) {

  @Composable
  operator fun invoke(backstackEntry: i_2) {

    val viewModel = viewModel<SearchEngineViewModel>()

    SettingsContent(
      settings = viewModel.settingsFlow.collectAsState(initial = AppSettingItem()),
      listener = viewModel.searchEngineListener,
      onUp = {navigator.l()},
    )
  }
}
