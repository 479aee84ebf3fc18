/*
 * Holds one settings record as immutable values, each with a default used when the constructor
 * omits it. @JvmField exposes every value to Java as a plain field without getters.
 */
package app.setting

data class AppSettingItem(
    @JvmField
    val appSettingItemId: Long = 0L,
    @JvmField
    val locale: String = "sys",
    @JvmField
    val homePage: String = "",
    @JvmField
    val downloadPath: String = "",
    @JvmField
    val hideActionBarBtnLabel: Boolean = false,
    @JvmField
    val wifiOnly: Boolean = true,
    @JvmField
    val syncToGallery: Boolean = false,
    @JvmField
    val blockAds: Boolean = true,
    @JvmField
    val searchEngine: String = "Google",
    @JvmField
    val savePwd: Boolean = true,
    @JvmField
    val theme: String = "light",
    @JvmField
    val receivePush: Boolean = true,
    @JvmField
    val vpn: Boolean = false,
    @JvmField
    val isEEA: Boolean = true
)
