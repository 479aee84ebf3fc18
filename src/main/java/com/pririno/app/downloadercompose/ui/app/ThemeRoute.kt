/*
 * Builds the theme settings destination: ThemeViewModel's settings flow feeds ThemeSettingsScreen,
 * themeListener takes the changes, and onUp pops the navigator's back stack.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.downloadercompose.ui.appSetting.theme.ThemeViewModel
import androidx.navigation.NavHostController
import app.setting.AppSettingItem
import themesetting.ThemeSettingsScreen

@Composable
fun ThemeSettingRoute(navigator: NavHostController) {

    val viewModel = viewModel<ThemeViewModel>()

    // settings holds a default AppSettingItem() until settingsFlow first emits.
    ThemeSettingsScreen(
      settings = viewModel.settingsFlow.collectAsState(initial = AppSettingItem()),
      listener = viewModel.themeListener,
      onUp = {navigator.popBackStack()},
    )
}
