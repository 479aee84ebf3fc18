/*
 * The choices offered for one SettingType, plus a titleNeedTrans flag.
 */
package app.settings

data class SettingOptions(val name: SettingType, val items: List<SettingOption>, val titleNeedTrans: Boolean)
