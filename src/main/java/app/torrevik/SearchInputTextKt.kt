/*
 * Shows a dialog with a looping Lottie animation under a search title, driven by the caller's show
 * flag and setShow callback. Connectivity is tracked as Compose state from an initial snapshot
 * plus a flow of updates. That state, the URL, the context, the setShow callback and a
 * composition-scoped coroutine scope are handed to ReportInvalidAction for the first button's
 * click. The second button and outside dismissal only hide the dialog.
 */
package app.torrevik

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.network.getConnectionState
import app.network.observeConnectivityAsFlow
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * The caller owns visibility: this composable never changes show itself and only asks for changes
 * through setShow.
 */
@Composable
fun ReportInvalidDialog(
    modifier: Modifier = Modifier,
    show: Boolean = false,
    setShow: (Boolean) -> Unit,
    url: String? = null,
) {
    val context = LocalContext.current
    // Tracks the current connectivity while this composable is in the composition
    val connectionState = produceState(initialValue = context.getConnectionState()) {
        // The collection runs in produceState's coroutine, which is cancelled when this composable
        // leaves the composition, so updates stop then.
        context.observeConnectivityAsFlow().collect { value = it }
    }
    // Coroutines launched from this scope are cancelled when the dialog composable leaves the
    // composition.
    val scope = rememberCoroutineScope()
    // The composition and its progress are remembered outside the show check, so they persist
    // while the dialog is hidden and reshown.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.Asset("lottie/invalidAnimation/invalidAnimation.json"),
        imageAssetsFolder = "lottie/invalidAnimation/images/"
    )
    // With IterateForever the progress loops from 0 to 1 repeatedly and never finishes.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever
    )
    // When show is false nothing is emitted, so the dialog disappears on the next recomposition
    // after setShow(false).
    if(show) {
        // Tapping outside or pressing back triggers onDismissRequest, which hides the dialog just
        // like the OK button.
        AlertDialog(
            onDismissRequest = { setShow(false) },
            confirmButton = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The handler receives the State object rather than its current value, so it
                    // can see the connectivity at the time of the click.
                    Text(
                        text = stringResource(R.string.link_copied),
                        modifier = Modifier
                            .padding(8.dp)
                            .clickable(onClick = ReportInvalidAction(setShow, context, url, scope, connectionState)),
                        fontSize = 14.sp
                    )

                    // OK only asks the caller to hide the dialog.
                    Text(
                        text = stringResource(R.string.ok),
                        modifier = Modifier
                            .padding(8.dp)
                            .clickable { setShow(false) },
                        fontSize = 14.sp
                    )
                }
            },
            modifier = modifier.wrapContentHeight(),
            dismissButton = {},
            title = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = stringResource(R.string.search_text))
                    // Minimum intrinsic height keeps the box only as tall as the animation needs.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Min),
                        contentAlignment = Alignment.Center
                    ) {
                        // FillWidth scales the animation to the full width of the box, keeping its
                        // aspect ratio.
                        LottieAnimation(
                            composition,
                            progress,
                            modifier = Modifier.padding(vertical = 0.dp),
                            contentScale = ContentScale.FillWidth
                        )
                    }
                }
            }
        )
    }
}
