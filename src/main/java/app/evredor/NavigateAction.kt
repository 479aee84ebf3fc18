/*
 * Click callback that closes the dialog and then sends a url either into the current web view or
 * to the main screen.
 */
package app.evredor

import androidx.navigation.NavController
import app.torrevik.WebViewState

class NavigateAction(
    private val onDismiss   : (Boolean) -> Unit,
    private val navController   : NavController,
    private val webViewState    : WebViewState,
    private val url             : String,
    private val navToMainScreen : (String) -> Unit
) : () -> Unit {
    override fun invoke() {

        // The dialog is closed before routing, whichever branch follows.
        onDismiss( false )

        val currentDestination = navController.currentDestination
        // Case-sensitive match on route; a null result counts as no match, so the url goes to
        // navToMainScreen.
        if (
                currentDestination?.route?.contains(
                    "mainScreen",
                    ignoreCase = false
                ) == true
            ) {
            // On a route containing mainScreen, the url goes to the existing web view state and
            // the loading flag is set, with no further navigation.
            webViewState.onUrlChanged( url )
            webViewState.loadingFlagSetter( true )
        } else {
            navToMainScreen( url )
        }
    }
}
