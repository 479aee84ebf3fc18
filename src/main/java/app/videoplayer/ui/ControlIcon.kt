package app.videoplayer.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * A player control icon of [size] dp in the current content color, over a soft dark copy of
 * itself shifted 2 dp, so it stays readable on bright video frames.
 */
@Composable
fun ControlIcon(imageVector: ImageVector, modifier: Modifier = Modifier, size: Int = 48) {
    Box(modifier = modifier) {
        Icon(
            imageVector = imageVector,
            contentDescription = null,
            modifier = Modifier.size(size.dp).offset(2.dp, 2.dp),
            tint = Color.Black.copy(alpha = 0.3f)
        )
        Icon(
            imageVector = imageVector,
            contentDescription = null,
            modifier = Modifier.size(size.dp)
        )
    }
}
