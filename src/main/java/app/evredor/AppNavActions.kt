package app.evredor

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavHostController
import app.analytics.FirebaseAnalyticsProvider

/**
 * Each property is a navigation callback bound to navController.
 */
internal class AppNavActions(
    val navController: NavHostController,
) {

    val filesAction: () -> Unit = {
        navController.navigate("files")
    }

    /**
     * The route string is also the popUpTo target, so returning with an equal showLogin unwinds to
     * the earlier entry rather than stacking another.
     */
    val privateFilesAction: (Boolean) -> Unit = { showLogin ->
        navController.navigate(
            route = "files/private?showLogin=$showLogin",
            builder = LoginNavBuilder(showLogin),
        )
    }

    val pwdSettingAction: () -> Unit = {
        navController.navigate("file/pwdSetting")
    }

    /**
     * path arrives Uri-encoded by its callers; the other arguments are inserted unencoded, so a
     * value containing '/', '?' or '&' would be read as extra route segments or parameters.
     */
    val videoAction: (String, String, Int, String) -> Unit = { fileId, path, idx, from ->
        navController.navigate("video/$fileId?path=$path&idx=$idx&from=$from")
    }

    val imageAction: (String, Int, String) -> Unit = { fileId, idx, from ->
        navController.navigate("image/$fileId?idx=$idx&from=$from")
    }

    val selectedSettingAction: (String) -> Unit = { selected ->
        navController.navigate("appSetting?selected=$selected")
    }

    val localeAction: () -> Unit = {
        navController.navigate("appSetting/locale")
    }

    val themeAction: () -> Unit = {
        navController.navigate("appSetting/theme")
    }

    val searchEngineAction: () -> Unit = {
        navController.navigate("appSetting/searchEngine")
    }

    val privacyAction: () -> Unit = {
        navController.navigate("appSetting/privacy")
    }

    val helpAction: () -> Unit = {
        navController.navigate("appSetting/help")
    }

    /**
     * url goes in encoded, so its own '?' or '&' stay part of the url argument.
     */
    val mainScreenAction: (String) -> Unit = { url ->
        navController.navigate("mainScreen?url=${Uri.encode(url)}")
    }

    /**
     * Opens a url on the main screen; the same as mainScreenAction.
     */
    val openUrlAction: (String) -> Unit = mainScreenAction

    val tabsAction: () -> Unit = {
        navController.navigate("tabs")
    }

    val vpnServersAction: () -> Unit = {
        // Log the analytics event before opening the VPN server list
        FirebaseAnalyticsProvider.getAnalytics().logEvent("vpn_imp", Bundle.EMPTY)
        navController.navigate("vpnServers")
    }

    val purchaseAction: () -> Unit = {
        navController.navigate("purchase")
    }

    val adTestAction: () -> Unit = {
        navController.navigate("adTest")
    }

    val bookmarksAction: () -> Unit = {
        navController.navigate("bookmarks")
    }
}
