/*
 * Shows the settings screen with a back callback that pops the navigation back stack and returns
 * its result.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import settingsui.SettingsScreen

@Composable
fun PrivacySettingRoute(navController: NavHostController) {
    SettingsScreen.show(NavStateProviderAction(navController = navController))
}
