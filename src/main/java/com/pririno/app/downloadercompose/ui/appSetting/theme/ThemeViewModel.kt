/*
 * Saves a chosen theme: each listener call takes the latest settings item from the observed flow,
 * copies it with the new theme and writes the whole item back, so the other settings stay as they
 * were.
 */
package com.pririno.app.downloadercompose.ui.appSetting.theme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.setting.AppSettingItem
import app.setting.AppSettingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ThemeViewModel(
    val appSettingRepository: AppSettingRepository
) : ViewModel() {


    inner class ThemeChangeListener : (String?) -> Unit {
        override fun invoke(newTheme: String?) {
            viewModelScope.launch {
                val currentSettings = settingsFlow.first()
                // A null theme is stored as an empty string rather than throwing, so clearing the
                // choice gives "".
                appSettingRepository.updateAppSettingItem(
                    currentSettings.copy(theme = newTheme ?: "")
                )
            }
        }
    }

    val themeListener = ThemeChangeListener()

    val settingsFlow: Flow<AppSettingItem> = appSettingRepository.observeSettings()

}
