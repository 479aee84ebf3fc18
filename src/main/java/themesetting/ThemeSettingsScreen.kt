package themesetting

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.setting.AppSettingItem
import app.settings.SettingsDefaults
import app.ui2.SettingOptionsList

/**
 * Shows the theme options with the current setting's theme marked; the picked option goes to
 * listener.
 */
@Composable
fun ThemeSettingsScreen(
    settings: State<AppSettingItem>,
    listener: (String?) -> Unit,
    onUp: () -> Boolean,
) {
    SettingOptionsList(
        selectedValue = settings.value.theme,
        navBack = onUp,
        settings = SettingsDefaults.themeOptions,
        onSelect = listener
    )
}
