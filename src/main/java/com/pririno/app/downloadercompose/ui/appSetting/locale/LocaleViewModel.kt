/*
 * Saves a chosen locale by read-modify-write: the listener takes the latest settings item from the
 * observed flow, copies it with the new locale and passes the whole item back to the repository,
 * so the other fields stay as they were.
 */
package com.pririno.app.downloadercompose.ui.appSetting.locale

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.setting.AppSettingItem
import app.setting.AppSettingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.AppLogger

class LocaleViewModel(
    val appSettingRepository: AppSettingRepository
) : ViewModel() {

    val TAG = "LocaleViewModel"

    inner class LocaleChangeListener : (String?) -> Unit {
        override fun invoke(newLocale: String?) {

            viewModelScope.launch {
                AppLogger.tag(TAG)
                AppLogger.log("onChange ${newLocale}")

                // first() takes one snapshot and stops collecting; settingsFlow is only read when
                // the listener fires, so declaring it below the listener is fine.
                val currentSettings = settingsFlow.first()
                // The caller must pass a non-null locale, because !! throws on null.
                appSettingRepository.updateAppSettingItem(
                    currentSettings.copy(locale = newLocale!!)
                )
            }
        }
    }

    val localeListener = LocaleChangeListener()

    val settingsFlow: Flow<AppSettingItem> = appSettingRepository.observeSettings()

}
