package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import e4.z_2
import settingsui.SettingsScreen

@Composable
fun SettingsSectionContent(navController: z_2) {
    // Settings gets only a callback built on navController, not the controller.
    SettingsScreen.show(NavStateProviderAction(navController = navController))
}
