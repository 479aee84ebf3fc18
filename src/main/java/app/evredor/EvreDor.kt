/*
 * Shows a confirmation dialog for a clip url and lets the user cancel or open it. A LaunchedEffect
 * keyed on clipUrl raises the dialog flag when the url is non-empty and the help setting is on.
 * The flag lives in remembered state, and both buttons and an outside dismissal clear it through
 * setShowDialog. The navigate button hands the url to NavigateAction, which either loads it into
 * the existing web view state or calls navToMainScreen.
 */
package app.evredor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.R
import app.state.AppStateLocals.localAppState as LocalAppState
import app.torrevik.WebViewState

@Composable
fun EvreDor(
        webViewState: WebViewState,
        clipUrl: String,
        navController: NavController,
        navToMainScreen: ( String) -> Unit
    ) {
    // Destructured so that the setter can be passed as a (Boolean) -> Unit to the action classes.
    val (showDialog, setShowDialog) = remember { mutableStateOf(false) }
    // Reads false until the flow emits, so an effect that runs before the first emission sees help
    // as off.
    val isShowHelp = LocalAppState.current.isShowHelp.collectAsState(false)

    // Runs again only when clipUrl changes; a later change in isShowHelp alone does not reopen the
    // dialog.
    LaunchedEffect(clipUrl) {
        if( clipUrl.isNotEmpty() ) {
            if( isShowHelp.value ) {
                setShowDialog(true)
            }
        }
    }

    if( showDialog ) {
        AlertDialog(
            onDismissRequest = DismissAction( setShowDialog ),
            buttons = {
                Row(
                    modifier = Modifier.fillMaxWidth(1f).padding(10.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Cancel only closes the dialog.
                    Text(
                        text        = stringResource(R.string.cancel_string_resource),
                        modifier    = Modifier.padding(8.dp).clickable(
                            onClick = DismissAction(setShowDialog ),
                        ),
                        fontSize    = 14.sp
                    )
                    // Navigate closes the dialog, then routes the url.
                    Text(
                        text        = stringResource(R.string.navigate_string_resource),
                        modifier    = Modifier.padding(8.dp).clickable(
                            onClick = NavigateAction(
                                onDismiss   = setShowDialog,
                                navController,
                                webViewState,
                                url         = clipUrl,
                                navToMainScreen = navToMainScreen
                            )
                        ),
                        fontSize    = 14.sp
                    )
                }
            }, // End - buttons
            title = { EvreDorComposables() },
            text = { Text(text = clipUrl, maxLines = 10 ) },
        ) // End - AlertDialog
    }
}
