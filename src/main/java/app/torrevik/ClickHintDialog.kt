/*
 * Draws the floating action button in the bottom-end corner. While hintModalState is 1, it wraps
 * the button in a full-screen dialog that adds a hand image beside it and two hint texts below.
 * Dismissing the dialog and tapping anywhere on it both call setClickHintModalState(2). Any other
 * state value draws only the button.
 */
package app.torrevik

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.pririno.video.downloader.R

@Composable
fun showClickHint(hintModalState: Int, setClickHintModalState: (Int) -> Unit, fab: @Composable () -> Unit) {
    if(hintModalState == 1) {
        // Keyed on the setter so that a new setter from the caller gives a new DismissAction
        // rather than one holding the old callback.
        val dismiss = remember(setClickHintModalState) { DismissAction(setClickHintModalState) }
        // Turning off the platform default width lets the content fill the window, so the
        // tap-to-close overlay and the bottom-end anchoring span the whole screen.
        Dialog(
            onDismissRequest = dismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Passing this source with indication = null means a tap on the overlay draws no
            // ripple.
            val interactionSource = remember { MutableInteractionSource() }
            val onClick = remember(setClickHintModalState) { DismissAction(setClickHintModalState) }

            // a tap anywhere on the overlay closes the hint
            Box(
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = onClick
                ).systemBarsPadding().fillMaxSize()
            ) {
                val density = LocalDensity.current

                Column(
                    modifier = Modifier.align(Alignment.BottomEnd)
                        .padding(end = 27.dp, bottom = 155.dp)
                ) {
                    // The hand image takes 72 dp of width (48 dp plus 12 dp padding on each side)
                    // to the left of the fab.
                    Row {
                        Image(
                            painter = painterResource(R.mipmap.node_hand),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(12.dp)
                                .size(48.dp)
                        )
                        fab()
                    }

                    // White becomes the default text color for both hints; the second Text sets
                    // its own green, which overrides it.
                    CompositionLocalProvider(LocalContentColor provides Color.White) {
                        // This empty Box and the one after the texts add vertical gaps in the
                        // outer Column equal to 7 sp converted to dp, so the gaps grow with font
                        // scale (7 dp at scale 1). The start padding only widens the box.
                        Box(
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .size(
                                    with(density) {7.sp.toDp()}
                                )
                        )
                        // IntrinsicSize.Max makes the column as wide as the wider of the two
                        // texts' unwrapped widths.
                        Column(
                            modifier = Modifier
                                .width(IntrinsicSize.Max),
                            verticalArrangement = Arrangement.Center
                            ) {
                            Text(
                                text = stringResource(R.string.click_once_highlight),
                                style = MaterialTheme.typography.headlineSmall)

                            Text(stringResource(R.string.click_again_visible),
                                fontWeight = FontWeight.Bold,
                                fontSize = 14.sp,
                                color = Color(0xFF4BB609)
                                )
                        }
                        Box(
                            modifier = Modifier
                                .padding(start = 16.dp)
                                .size(
                                    with(density) {7.sp.toDp()}
                                )
                        )
                    }
                }
            }
        }
    } else {
        Box(modifier = Modifier.systemBarsPadding().fillMaxSize()) {
            val density = LocalDensity.current
            Column(modifier = Modifier.align(Alignment.BottomEnd)
                .padding(end = 10.dp, bottom = 60.dp)
            ) {
                fab()
            }
        }
    }
}
