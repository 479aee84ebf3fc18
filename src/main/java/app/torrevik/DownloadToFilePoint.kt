/*
 * Draws a small red dot that, each time isPlayAni turns true, flies from near the right edge
 * toward the lower part of the screen over one second and then vanishes. Positions are pixels
 * computed from the configuration's screen size in dp and the current density. An Animatable holds
 * the dot's offset, a LaunchedEffect keyed on isPlayAni drives it, and setStartAni resets the
 * caller's flag once the flight ends.
 */
package app.torrevik

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlin.math.roundToInt

@Composable
fun DownloadToFilePoint(isPlayAni: Boolean, setStartAni: (Boolean) -> Unit) {
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current

    val screenWidthDp = configuration.screenWidthDp.toFloat()
    val screenHeightDp = configuration.screenHeightDp.toFloat()

    // getting startX/Y
    val pointSize = 10f
    // Worked example for a 400dp-wide screen at density 2: startX = 800 - 20 = 780px and startY =
    // 102 + 800 = 902px, so the vertical start depends on screen width, not height.
    val startX = with(density) { screenWidthDp.dp.toPx() - pointSize.dp.toPx() }
    val screenWidthPx = with(density) { screenWidthDp.dp.toPx() }
    val startY = with(density) { 51f.dp.toPx() } + screenWidthPx

    // Alpha 0 keeps the dot invisible while idle; it is raised only for the length of a flight.
    val (dotAlpha, setDotAlpha) = remember {
        mutableStateOf(0f)
    }

    // The start offset is captured only on first composition. The later snapTo uses the current
    // startX/Y.
    val offsetState = remember {
        Animatable(Offset(startX, startY), Offset.VectorConverter)
    }

    // playing animation if needed
    LaunchedEffect(isPlayAni) {
        // The effect restarts whenever isPlayAni changes, so the later reset to false starts a run
        // that does nothing.
        if (isPlayAni) {

            setDotAlpha(1f)

            // Animate from start offset to end offset
            offsetState.animateTo(
                targetValue = with(density) {
                    // Continuing the example with an 800dp-tall screen, the target is (640px, 1600
                    // - 200 = 1400px).
                    Offset(
                        x = screenWidthDp.dp.toPx() * 0.8f,
                        y = screenHeightDp.dp.toPx() - 100.dp.toPx()
                    )
                },
                animationSpec = tween(
                    durationMillis = 1000,
                    easing = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)
                )
            )
            setStartAni(false)

            setDotAlpha(0f)

            // jump back to the start offset
            offsetState.snapTo(Offset(startX, startY))
        }
    }

    // Modifier to move the item to target position
    val modifier = Modifier
        .size(pointSize.dp)
        .zIndex(5000f)
        .offset {
            // Reading the Animatable inside the offset lambda applies each animation frame at
            // layout time.
            IntOffset(
                offsetState.value.x.roundToInt(),
                offsetState.value.y.roundToInt()
            )
        }

    // Composable for animated download item
    Button(
        onClick = {},
        modifier = modifier,
        elevation = null,
        shape = CircleShape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color.Red.copy(alpha = dotAlpha)
        )
    ) {}
}
