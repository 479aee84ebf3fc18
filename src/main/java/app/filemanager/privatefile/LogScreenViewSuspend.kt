/*
 * Suspends while AdManager.showAdForScreen runs with the fixed screen key "PrivateFile".
 */
package app.filemanager.privatefile

import com.pririno.app.applovin.AdManager

public suspend fun LogScreenViewSuspend() {
    AdManager.showAdForScreen("PrivateFile")
}
