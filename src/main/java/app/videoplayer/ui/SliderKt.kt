/*
 * Draws a media seek bar: a Long position against a duration is mapped onto the track width in
 * pixels, shown as a played track over an optional secondary track, with a draggable circular
 * thumb. Drag state is local to the composable: while isDragging is true, the thumb follows
 * dragOffset and a floating label with a time appears above it. Otherwise the thumb follows value.
 * Callbacks receive pixel positions converted back to time as x / widthPx * duration, in order:
 * onDragStart, then onValueChange per delta, then onValueChangeFinished.
 */
package app.videoplayer.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.videoplayer.util.formatDuration
import app.videoplayer.util.labelFrame
import com.pririno.video.downloader.R

/**
 * Fills a circle whose radius is half the canvas width, so a square size modifier yields a circle
 * filling its box.
 */
@Composable
fun drawThumb(modifier: Modifier = Modifier, color: Color = MaterialTheme.colors.primary) {
    Canvas(modifier = modifier) {
        drawCircle(color = color, radius = size.width / 2)
    }
}

/**
 * Nothing at all is drawn unless duration is positive, and the thumb and dragging exist only when
 * enabled is true.
 */
@SuppressLint("ComposableLambdaParameterPosition", "ComposableLambdaParameterNaming")
@Composable
fun Slider(
    value: Long,
    duration: Long,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    secondaryValue: Long? = null,
    onValueChange: (Long) -> Unit = {},
    onDragStart: (Long) -> Unit = {},
    onValueChangeFinished: (Long) -> Unit = {},
    label: @Composable () -> Unit = {},
    showTime: Boolean = true,
    activeTrackColor: Color = colorResource(R.color.main_l_brush),
    inactiveTrackColor: Color = Color.White.copy(alpha = 0.6f)
) {
    // Kept outside the duration branch because thumbSize, and through it the outer offset, depends
    // on it.
    var isDragging by remember { mutableStateOf(false) }
    // The thumb grows while it is being dragged
    val thumbSize = if (isDragging) 24.dp else 16.dp

    // The downward shift uses half the thumb height, so it grows from 8dp to 12dp while dragging.
    BoxWithConstraints(modifier = modifier.offset(y = thumbSize / 2)) {
        // The whole slider is drawn only while duration is positive, so inside this branch
        // duration is always a valid divisor.
        if (duration > 0) {
            val widthPx = constraints.maxWidth.toFloat()
            // For example, value 30000 with duration 120000 gives 0.25, and any value above
            // duration is clamped to a full track.
            val progress = remember(value, duration) { value.coerceAtMost(duration).toFloat() / duration }
            // With progress 0.25 and an 800px track, the thumb centre sits at x 200px.
            val progressOffset = remember(progress, widthPx) { Offset(progress * widthPx, 0f) }
            // Holds the finger position in pixels; it keeps its last value after a drag ends but
            // is read for the thumb only while isDragging.
            var dragOffset by remember { mutableStateOf(Offset.Zero) }
            // While dragging the thumb follows the finger, otherwise the playback progress
            val thumbOffset = remember(dragOffset, progressOffset, isDragging) {
                val offset = if (isDragging) dragOffset else progressOffset
                // Clamping to 0..widthPx keeps the thumb centre on the track.
                offset.copy(x = offset.x.coerceIn(0f, widthPx))
            }

            Column {
                if (isDragging) {
                    // labelSize is zero until the first measure, and the alpha below hides the
                    // label for that frame. With an 800px track, a 100px label and the thumb at
                    // 790px, 790 - 50 = 740 is clamped to 700 so the label ends at the track edge.
                    var labelSize by remember { mutableStateOf(IntSize(0, 0)) }
                    // Keep the label centered over the thumb but inside the track bounds
                    val labelX = with(LocalDensity.current) {
                        (thumbOffset.x - labelSize.width / 2).coerceIn(0f, widthPx - labelSize.width).toDp()
                    }
                    Column(
                        modifier = Modifier
                            .offset(x = labelX)
                            .alpha(if (labelSize == IntSize(0, 0)) 0f else 1f)
                            .onSizeChanged { labelSize = it },
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The label time comes from the thumb pixel, not from value; 400px of
                        // 800px with duration 120000 gives 60000.
                        val time = formatDuration((thumbOffset.x / widthPx * duration).toLong())
                        Box(Modifier.labelFrame(4)) { label() }
                        if (showTime) {
                            Text(
                                time,
                                style = TextStyle(shadow = Shadow(offset = Offset(2f, 2f), blurRadius = 8f))
                            )
                        }
                    }
                }

                Box(Modifier.height(thumbSize)) {
                    // Drawn before the played track so that the played track paints over it.
                    if (secondaryValue != null) {
                        LinearProgressIndicator(
                            progress = secondaryValue.coerceAtMost(duration).toFloat() / duration.coerceAtLeast(1L),
                            modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                            color = inactiveTrackColor,
                            backgroundColor = inactiveTrackColor
                        )
                    }
                    LinearProgressIndicator(
                        progress = progress,
                        modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                        color = activeTrackColor,
                        backgroundColor = Color.White.copy(alpha = 0.1f)
                    )
                    // Recomputed each recomposition, so the thumb moves whenever thumbOffset or
                    // thumbSize changes.
                    if (enabled) {
                        val density = LocalDensity.current
                        // Subtracting half the thumb size centres the circle on the progress
                        // point.
                        val thumbX = with(density) { thumbOffset.x.toDp() } - thumbSize / 2
                        val thumbY = with(density) { thumbOffset.y.toDp() }
                        // Each horizontal delta moves dragOffset within the track and reports a
                        // time; dragging +40px from 200px on 800px with duration 120000 reports
                        // 36000.
                        val draggableState = rememberDraggableState { delta ->
                            dragOffset = Offset((dragOffset.x + delta).coerceIn(0f, widthPx), dragOffset.y)
                            onValueChange((dragOffset.x / widthPx * duration).toLong())
                        }
                        // Filling the track box lets a drag start anywhere on the track, and
                        // onDragStarted moves the thumb to the touch point before any delta
                        // arrives. The final time is reported before isDragging is cleared; after
                        // that, the thumb follows value again.
                        Row(
                            Modifier
                                .matchParentSize()
                                .draggable(
                                    state = draggableState,
                                    orientation = Orientation.Horizontal,
                                    startDragImmediately = true,
                                    onDragStarted = { startOffset ->
                                        isDragging = true
                                        dragOffset = startOffset
                                        onDragStart((startOffset.x / widthPx * duration).toLong())
                                    },
                                    onDragStopped = {
                                        onValueChangeFinished((dragOffset.x / widthPx * duration).toLong())
                                        isDragging = false
                                    }
                                )
                        ) {
                            // The offset places the thumb inside the Row, which spans the whole
                            // track.
                            drawThumb(Modifier.offset(x = thumbX, y = thumbY).size(thumbSize), activeTrackColor)
                        }
                    }
                }
            }
        }
    }
}
