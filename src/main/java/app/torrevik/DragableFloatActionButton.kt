/*
 * Draws a floating action button that can be dragged, is slid in or out by isOpen, and is reset by
 * the hint state. Its x and y offsets live in remembered state. DragDeltaHandler moves them during
 * a drag, and DragBoundsClamp clamps and edge-snaps them when the drag ends. A tap chooses which
 * dialog to show from whether a resource was detected and whether the url looks like YouTube, then
 * starts a download coroutine if a url exists.
 */
package app.torrevik

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.remoteconfig.LocalRemoteConfig
import app.torrevik.detector.DetectedResource
import com.pririno.video.downloader.R
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

@Composable
fun DragableFloatActionButton(
    url: String?,
    setShowHint: (Boolean) -> Unit = NoOpBooleanAction,
    setShowYoutubeHint: (Boolean) -> Unit = NoOpBooleanCallback,
    detectedResource: DetectedResource?,
    setShowReportInvalid: (Boolean) -> Unit,
    isOpen: Boolean,
    reserved: Int,
    hintState: Int,
    setClickHintModalState: (Int) -> Unit,
    content: @Composable () -> Unit
) {

    // State to keep track of the offset of the Draggable Float Action Button
    val offsetX = remember { mutableStateOf(2000f) }
    // X starts far right at 2000px until the isOpen effect places it, and y starts at −100px,
    // above the rest position.
    val offsetY = remember { mutableStateOf(-100f) }

    // Get the density, configuration, and screen dimensions
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    val screenWidthDp = configuration.screenWidthDp
    val screenHeightDp = configuration.screenHeightDp

    // Get the CoroutineScope and Context
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val remoteConfig = LocalRemoteConfig.current

    // Set the button size and padding
    val buttonSize = 64f
    val buttonPadding = 16f

    // Set up side effects for offsetX and offsetY
    LaunchedEffect(key1 = isOpen) {
        // When open, x is set to rest (0). When closed, x is pushed twice the screen width in
        // pixels to the right, which is off screen.
        setDragX(offsetX, if (isOpen) 0f else 2 * with(density) { screenWidthDp.dp.toPx() })
    }

    // This reruns whenever hintState or detectedResource changes. State 1 returns the button to
    // rest, and state 0 with a detected resource sets the hint modal state to 1.
    LaunchedEffect(hintState, detectedResource) {
        if (hintState == 1) {
            setDragX(offsetX, 0f)
            setDragY(offsetY, 0f)
        } else {
            if (hintState == 0 && detectedResource != null) {
                setClickHintModalState(1)
            }
        }
    }

    FloatingActionButton(
        onClick = {
            if (hintState == 1) {
                // A tap during hint state 1 moves the hint modal state to 2.
                setClickHintModalState(2)
            }
            if (detectedResource == null) {
                // When nothing is detected, http(s) urls that look like YouTube get the YouTube
                // hint and every other url gets the invalid report.
                if (url != null && Regex("^https?:\\/\\/.*youtube.com.*").matches(url)) {
                    setShowYoutubeHint(true)
                }else {
                    setShowReportInvalid(true)
                }
            } else {
                setShowHint(true)
            }
            if (url != null) {
                // The download coroutine is launched whenever a url exists, even when nothing was
                // detected.
                scope.launch {
                    DownloadClickCoroutine(url, "DragableFloatActionButton", remoteConfig, detectedResource, url, context)()
                }
            }
        },
        modifier = Modifier
            .size(buttonSize.dp)
            .offset {
                // The offsets are read inside the offset lambda and applied at placement, so
                // dragging moves the button without recomposing it.
                IntOffset(
                    getDragX(offsetX).roundToInt(),
                    getDragY(offsetY).roundToInt()
                )
            }
            .pointerInput(Unit) {
                // Because the key is Unit, the gesture detector is not restarted on recomposition,
                // so the clamp keeps the density and screen size from its first run.
                detectDragGestures(
                    onDragEnd = DragBoundsClamp(density = density, offsetX = offsetX, screenWidthDp = screenWidthDp.toFloat(), buttonSize = buttonSize, buttonPadding = buttonPadding, offsetY = offsetY, screenHeightDp = screenHeightDp.toFloat(), buttonHeight = buttonSize),
                    onDrag = DragDeltaHandler(offsetX = offsetX, offsetY = offsetY)
                )
            },
        backgroundColor =  if (detectedResource != null) colorResource(id = R.color.main_l_brush) else Color(0x66CCCCCC),
        elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp)
    ) {
        content()
    }
}

/**
 * These are thin wrappers around MutableState.value, used for reading and writing the drag
 * offsets.
 */
fun setDragX(state: MutableState<Float>, value: Float) {
    state.value = value
}

fun setDragY(state: MutableState<Float>, value: Float) {
    state.value = value
}

fun getDragX(state: MutableState<Float>): Float {
    return state.value
}

fun getDragY(state: MutableState<Float>): Float {
    return state.value
}
