package app.evredor

import e4.k_2
import app.torrevik.WebViewState

class NavigateAction(
    private val onDismiss   : (Boolean) -> Unit,
    private val navController   : k_2,
    private val webViewState    : WebViewState,
    private val url             : String,
    private val navToMainScreen : (String) -> Unit
) : () -> Unit {
    override fun invoke() {

        onDismiss( false )

        val currentDestination = navController.f()
        // Case-sensitive match on i; a null result counts as no match, so the url goes to
        // navToMainScreen.
        if (
                currentDestination?.i?.contains(
                    "mainScreen",
                    ignoreCase = false
                ) == true
            ) {
            // On a match the url loads in place and the loading flag is raised.
            webViewState.onUrlChanged( url )
            webViewState.loadingFlagSetter( true )
        } else {
            navToMainScreen( url )
        }
    }
}
