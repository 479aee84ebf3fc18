/*
 * One choice; the two-argument constructor leaves description null.
 */
package app.settings

data class SettingOption(val title: String, val value: String?, val description: String?) {
    constructor(title: String, value: String?) : this(title, value, null)
}
