package app.settings.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.setting.AppSettingItem
import app.settings.SettingsDefaults
import app.ui2.SettingOptionsList

// ─────────────────────────────────────────────────────────────────────────────
// Composable
// ─────────────────────────────────────────────────────────────────────────────


@Composable
fun SettingsContent(
    appSetting: State<AppSettingItem>,
    onChanged: (setting: String) -> Unit,
    navBack: () -> Boolean,
) {
    // The current search engine is marked; picking an option reports it through onChanged, and
    // back runs navBack.
    SettingOptionsList(
        selectedValue = appSetting.value.searchEngine,
        navBack = navBack,
        settings = SettingsDefaults.searchEngineOptions,
        onSelect = onChanged
    )
}
