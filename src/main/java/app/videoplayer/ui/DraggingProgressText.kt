/*
 * Shows the current drag-seek state as one centered, extra-bold, shadowed line of text: the target
 * time, then the signed offset from the current position in brackets. When progress is null,
 * nothing is drawn.
 */
package app.videoplayer.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.videoplayer.util.formatDuration
import com.pririno.app.videoplayer.DraggingProgress
import kotlin.math.abs

// Draws the dragging position over the full area and leaves the modifier itself unchanged.
fun Modifier.DraggingProgressText(progress: DraggingProgress?): Modifier = composed {
    if (progress != null) {
        Box(modifier = Modifier.fillMaxSize()) {
            // The sign is chosen here and only the magnitude goes to formatDuration, so it never
            // receives a negative value. For example, a diffTime of -5000 gives "-" plus
            // formatDuration(5000); zero gets "+".
            val timeDiff = (if (progress.diffTime < 0) "-" else "+") +
                    formatDuration(abs(progress.diffTime.toLong()))
            val text =  "${formatDuration(progress.finalTime.toLong())} [${timeDiff}]"

            Text(
                text = text,
                modifier = Modifier.align(Alignment.Center),
                fontSize = 26.sp,
                fontWeight = FontWeight.ExtraBold,
                style = TextStyle(shadow = Shadow(offset = Offset(2f, 2f), blurRadius = 8f))
            )
        }
    }
    this
}
