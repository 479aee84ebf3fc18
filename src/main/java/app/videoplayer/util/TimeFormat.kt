package app.videoplayer.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import java.util.Locale

/**
 * Formats a playback time in milliseconds as "m:ss", or "h:mm:ss" from one hour on; 65000 gives
 * "1:05". Negative times count as 0.
 */
fun formatDuration(millis: Long): String {
    val totalSeconds = millis.coerceAtLeast(0L) / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60
    return if (hours > 0) {
        String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.ROOT, "%d:%02d", minutes, seconds)
    }
}

/**
 * A dark, shadowed frame with rounded corners around a small popup such as the seek preview;
 * [padding] is the gap in dp between the frame and its content.
 */
fun Modifier.labelFrame(padding: Int): Modifier = this
    .shadow(4.dp, RoundedCornerShape(4.dp))
    .background(Color.Black, RoundedCornerShape(4.dp))
    .padding(padding.dp)
