/*
 * Saves a chosen search engine: each listener call reads one current settings snapshot from the
 * observed flow, replaces only its searchEngine field and writes the full item back through the
 * repository.
 */
package com.pririno.app.downloadercompose.ui.appSetting.searchEngine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.setting.AppSettingItem
import app.setting.AppSettingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SearchEngineViewModel(
    val appSettingRepository: AppSettingRepository
) : ViewModel() {


    inner class SearchEngineChangeListener : (String?) -> Unit {
        override fun invoke(newSearchEngine: String?) {
            viewModelScope.launch {
                // A single snapshot is enough, since the copy keeps every other setting unchanged.
                val currentSettings = settingsFlow.first()
                // The caller must pass a non-null value, because !! throws on null.
                appSettingRepository.updateAppSettingItem(
                    currentSettings.copy(searchEngine = newSearchEngine!!)
                )
            }
        }
    }

    val searchEngineListener = SearchEngineChangeListener()

    val settingsFlow: Flow<AppSettingItem> = appSettingRepository.observeSettings()

}
