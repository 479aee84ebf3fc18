package app.sdk.extension

import android.os.ext.SdkExtensions

/**
 * Helper for [SdkExtensions].
 */
object SdkExtensionVersion {
    // 1000000 is the AdServices SDK extension.
    fun adServicesVersion(): Int {
        // SdkExtensions exists only from API 30, so callers must check the SDK level first.
        return SdkExtensions.getExtensionVersion(1000000)
    }
}
