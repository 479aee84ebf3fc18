package app.setting

/**
 * Every field has a default, so AppSettingItem() gives a complete settings value with locale
 * "sys".
 */
data class AppSettingItem(
    val appSettingItemId: Long = 0L,
    val locale: String = "sys",
    val homePage: String = "",
    val downloadPath: String = "",
    val hideActionBarBtnLabel: Boolean = false,
    val wifiOnly: Boolean = true,
    val syncToGallery: Boolean = false,
    val blockAds: Boolean = true,
    val searchEngine: String = "Google",
    val savePwd: Boolean = true,
    val theme: String = "light",
    val receivePush: Boolean = true,
    val vpn: Boolean = false,
    val isEEA: Boolean = true
)
