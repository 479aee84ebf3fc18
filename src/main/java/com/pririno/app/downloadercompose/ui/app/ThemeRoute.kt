package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.downloadercompose.ui.appSetting.theme.ThemeViewModel
import e4.i_2
import e4.z_2
import app.setting.AppSettingItem
import themesetting.ThemeSettingsScreen

/**
 * Route for theme settings; an empty AppSettingItem is shown until the settings flow emits, and
 * changes go through themeListener.
 */
class ThemeRoute(private val navigator: z_2) {

  @Composable
  operator fun invoke(backstackEntry: i_2) {

    val viewModel = viewModel<ThemeViewModel>()

    ThemeSettingsScreen(
      settings = viewModel.settingsFlow.collectAsState(initial = AppSettingItem()),
      listener = viewModel.themeListener,
      onUp = {navigator.l()},
    )
  }
}
