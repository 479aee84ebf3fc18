package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.downloadercompose.ui.appSetting.locale.LocaleViewModel
import e4.i_2
import e4.z_2
import localesetting.SettingsScreen
import app.setting.AppSettingItem

/**
 * Route for locale settings; an empty AppSettingItem is shown until the view model's settings flow
 * emits.
 */
class LocaleRoute(private val navigator: z_2) {

  @Composable
  operator fun invoke(backstackEntry: i_2) {

    val viewModel = viewModel<LocaleViewModel>()

    SettingsScreen(
      settings = viewModel.settingsFlow.collectAsState(initial = AppSettingItem()),
      onUp = {navigator.l()},
      listener = viewModel.localeListener,
    )
  }
}
