/*
 * Builds the search engine settings destination: SearchEngineViewModel's settings flow goes to
 * SettingsContent, searchEngineListener receives the changes, and back navigation pops the
 * navigator's stack.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.downloadercompose.ui.appSetting.searchEngine.SearchEngineViewModel
import androidx.navigation.NavHostController
import app.settings.compose.SettingsContent
import app.setting.AppSettingItem

@Composable
fun SearchEngineSettingRoute(navigator: NavHostController) {

    val viewModel = viewModel<SearchEngineViewModel>()

    // The content shows a default AppSettingItem() until the flow's first emission.
    SettingsContent(
      appSetting = viewModel.settingsFlow.collectAsState(initial = AppSettingItem()),
      onChanged = viewModel.searchEngineListener,
      navBack = {navigator.popBackStack()},
    )
}
