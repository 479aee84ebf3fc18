/*
 * Confirms typed input by building a URL from it with the search engine chosen in settings. It
 * then hides the input and the keyboard and hands the URL to onResult.
 */
package app.torrevik

import android.content.Context
import app.setting.AppSettingItem
import app.settings.SettingsDefaults

internal class ConfirmUrlAction(
    private val baseUrl: String,
    private val sourceState: AppSettingItem,
    private val onVisibilityChanged: (Boolean) -> Unit,
    private val context: Context,
    private val onResult: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val builtUrl = SearchUtils.buildUrl(
            baseUrl,
            SettingsDefaults.findSearchEngine(sourceState.searchEngine),
        )
        onVisibilityChanged(false)
        hideKeyboard(context)
        onResult(builtUrl)
    }
}
