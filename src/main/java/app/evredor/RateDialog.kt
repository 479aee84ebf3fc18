/*
 * Composable that shows a rating prompt dialog only while the app state says the app is unrated
 * and the download success count is exactly two. Visibility is held in local remembered state,
 * which an effect recomputes whenever either of those two values changes. Closing the dialog by
 * back press or outside tap hides it and calls cancelHandler. Both buttons receive the same
 * visibility setter: the cancel button passes it to EvreDorConfirmAction with cancelHandler, and
 * the rate button passes it to OpenStoreAction with the current context and succeedHandler.
 */
package app.evredor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.appstate.AppStateItem

@Composable
fun RateDialog(
    appState: AppStateItem,
    cancelHandler: () -> Unit,
    succeedHandler: () -> Unit
) {
    // Read here because LocalContext can only be read during composition, and OpenStoreAction
    // below needs the context.
    val appContext = LocalContext.current

    // Starts false, so the first composition never shows the dialog until the effect below has
    // run.
    val (showRate, setShowRate) = remember { mutableStateOf(false) }

    // Only prompt while the app is unrated and exactly two downloads have succeeded
    LaunchedEffect(key1 = appState.rated, appState.downloadSucceedTimes) {
        // For example, rated 0 with 2 successes gives true. A third success changes the key to 3,
        // so the effect reruns and sets false, which hides the dialog even if it is open. Any
        // nonzero rated value also gives false.
        setShowRate(appState.rated == 0 && appState.downloadSucceedTimes == 2L)
    }

    // When this is false, nothing below is composed, so the Dialog window leaves composition
    // entirely.
    if (showRate) {
        // The state is local, so the dialog must hide itself before notifying the caller; the
        // caller's handler cannot close it. Because dismissOnBackPress is true, the back key also
        // comes through this callback.
        Dialog(
            onDismissRequest = {
                setShowRate(false)
                cancelHandler()
            },
            properties = DialogProperties(dismissOnBackPress = true)
        ) {

            // RoundedCornerShape(20) is a percentage of the shape's size, not a dp radius.
            Box(
                modifier = Modifier.background(Color.White, RoundedCornerShape(20)),
                contentAlignment = Alignment.TopCenter
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painterResource(id = R.drawable.diamond_solid),
                        null,
                        modifier = Modifier.size(100.dp)
                    )
                    Text(
                        text = stringResource(id = R.string.thanks_using_app),
                        color = Color.Black,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                    )

                    Text(
                        text = stringResource(id = R.string.thanks_using_app_1),
                        color = Color.Black,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal
                    )

                    Divider(color = Color.Black, modifier = Modifier
                        .fillMaxWidth()
                        .width(1.dp)
                        .padding(vertical = 10.dp))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 30.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.SpaceAround

                    ) {
                        // The loop draws five identical stars and ignores i. The stars have no
                        // click handling, so no star value is recorded.
                        for (i in 1..5) {
                            Icon(
                                Icons.Filled.Star,
                                contentDescription = null,
                                tint = Color(0xFF1976D2)
                            )
                        }
                    }
                    Divider(color = Color.Black, modifier = Modifier
                        .fillMaxWidth()
                        .width(1.dp)
                        .padding(top = 10.dp))
                    // IntrinsicSize.Min makes the row as tall as its tallest button, so the
                    // vertical divider's fillMaxHeight matches the buttons instead of stretching.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .height(IntrinsicSize.Min)) {
                        // The remember call is keyed on both arguments, so the same click handler
                        // is reused across recompositions until either argument changes. Both
                        // buttons use weight(1f), so they split the row width equally.
                        Button(onClick = remember(setShowRate, cancelHandler) {
                            EvreDorConfirmAction(setShowRate, cancelHandler)
                        }, modifier = Modifier
                            .weight(1f), content = {
                            Text(text = stringResource(id = R.string.cancel))
                        })
                        Divider(color = Color.Black, modifier = Modifier
                            .fillMaxHeight()
                            .width(1.dp))
                        // Unlike the cancel handler, this action is built anew on each
                        // recomposition because it is not wrapped in remember.
                        Button(onClick = OpenStoreAction(
                            setShowRate,
                            appContext,
                            succeedHandler
                        ), modifier = Modifier
                            .weight(1f), content = {
                            Text(text = stringResource(id = R.string.rate_app))
                        })
                    }
                }
            }
        }
    }
}
