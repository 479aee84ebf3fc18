/*
 * The three setting kinds, each carrying a fixed enumParam string.
 */
package app.settings

enum class SettingType(val enumParam: String) { LOCALE("Language"), THEME("Theme"), SEARCHENGINE("SearchEngine") }
