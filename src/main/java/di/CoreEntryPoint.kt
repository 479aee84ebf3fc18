package di

import app.settingsstore.SettingsStore

/**
 * What an activity reads from the application's component before it is injected: the wrapper of
 * its base context.
 */
interface CoreEntryPoint {
    fun contextWrapper(): SettingsStore
}
