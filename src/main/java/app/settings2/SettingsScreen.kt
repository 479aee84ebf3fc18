/*
 * Shows the locale options list, with the current setting's locale selected and each picked option
 * string passed to onChanged.
 */
package app.settings2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.setting.AppSettingItem
import app.settings.SettingsDefaults
import app.ui2.SettingOptionsList

@Composable
fun SettingsScreen(
    appSetting: State<AppSettingItem>,
    navBack: () -> Boolean,
    onChanged: (String) -> Unit
) {
    // Reading appSetting.value here makes this list recompose when the setting changes.
    SettingOptionsList(
        selectedValue = appSetting.value.locale,
        navBack = navBack,
        settings = SettingsDefaults.localeOptions,
        onSelect = onChanged
    )
}
