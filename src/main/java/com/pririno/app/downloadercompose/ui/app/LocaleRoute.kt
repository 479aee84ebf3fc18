/*
 * Builds the locale settings destination by passing LocaleViewModel's settings flow and
 * localeListener to SettingsScreen, with back navigation popping the navigator's stack.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.downloadercompose.ui.appSetting.locale.LocaleViewModel
import androidx.navigation.NavHostController
import app.settings2.SettingsScreen
import app.setting.AppSettingItem

@Composable
fun LocaleSettingRoute(navigator: NavHostController) {

    val viewModel = viewModel<LocaleViewModel>()

    // Until settingsFlow emits, the screen is given a default AppSettingItem().
    SettingsScreen(
      appSetting = viewModel.settingsFlow.collectAsState(initial = AppSettingItem()),
      navBack = {navigator.popBackStack()},
      onChanged = viewModel.localeListener,
    )
}
