package app.settings.compose

import androidx.compose.runtime.Composable
import app.setting.AppSettingItem
import app.settings.SettingsDefaults
import app.ui2.SettingOptionsList
import k0.p2_2

// ─────────────────────────────────────────────────────────────────────────────
// Composable
// ─────────────────────────────────────────────────────────────────────────────


@Composable
fun SettingsContent(
    appSetting: p2_2<AppSettingItem>,
    onChanged: (setting: String) -> Unit,
    navBack: () -> Boolean,
) {
    // The title is the current search engine; picking an option reports it through onChanged, and
    // back runs navBack.
    SettingOptionsList(
        title = appSetting.value.searchEngine,
        back = navBack,
        items = SettingsDefaults.searchEngineOptions,
        onChange = onChanged
    )
}
