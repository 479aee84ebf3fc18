package app.settingsstore

import android.content.Context
import android.content.res.Configuration
import app.setting.AppSettingRepository
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Applies the stored locale setting to an activity's base context.
 */
class SettingsStore(private val appSettingRepository: AppSettingRepository) {

    /**
     * Returns a context whose resources use the stored locale; "sys" (or no stored settings)
     * keeps the given context. It blocks until the setting is read, since attachBaseContext runs
     * before anything else of the activity; the query itself runs on the repository's IO
     * dispatcher.
     */
    fun wrap(base: Context): Context {
        val locale = runBlocking { appSettingRepository.observeSettings().first() }?.locale ?: "sys"
        if (locale == "sys") {
            return base
        }
        // Values are a language, or language-country such as pt-BR.
        val langTag = locale.split("-")
        val passedLocale = if (langTag.size == 1) Locale(langTag[0]) else Locale(langTag[0], langTag[1])
        val config = Configuration(base.resources.configuration)
        config.setLocale(passedLocale)
        return base.createConfigurationContext(config)
    }
}
