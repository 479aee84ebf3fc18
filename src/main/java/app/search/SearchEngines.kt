package app.search

import app.settings.SearchEngine
import app.settings.SettingsDefaults

/**
 * The search engine stored under this name in the settings, or the default one.
 */
fun searchEngineOf(name: String?): SearchEngine = SettingsDefaults.findSearchEngine(name ?: "")
