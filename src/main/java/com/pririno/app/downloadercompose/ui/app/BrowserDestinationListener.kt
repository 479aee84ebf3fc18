/*
 * Sets a shared Compose flag once navigation reaches any destination other than the main screen
 * route.
 */
package com.pririno.app.downloadercompose.ui.app

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import androidx.navigation.NavDestination

class BrowserDestinationListener(
    private val leftMainScreen: MutableState<Boolean>
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        val route = destination.route
        // The flag is only ever set to true here, never cleared.
        if (route != "mainScreen?url={url}") {
            leftMainScreen.value = true
        }
    }
}
