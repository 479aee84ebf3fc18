/*
 * After a drag ends, clamps both offsets into range and then snaps the button to the left or right
 * edge. Offsets are in pixels and are never positive once clamped: 0 is the rest position, and
 * negative values move the button left or up.
 */
package app.torrevik

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

class DragBoundsClamp(
    private val density: Density,
    private val offsetX: androidx.compose.runtime.MutableState<Float>,
    private val screenWidthDp: Float,
    private val buttonSize: Float,
    private val buttonPadding: Float,
    private val offsetY: androidx.compose.runtime.MutableState<Float>,
    private val screenHeightDp: Float,
    private val buttonHeight: Float,
) : () -> Unit {
    override fun invoke() {
        // Keep the button on screen, then snap it to the left or right edge
        with(density) {
            // The leftmost allowed x is minus (width − size − 2·padding). For a 400dp screen at
            // density 1 that is −(400 − 64 − 32) = −304.
            if (getDragX(offsetX) < 0 - (screenWidthDp.dp.toPx() - buttonSize.dp.toPx() - buttonPadding.dp.toPx() * 2)) {
                setDragX(
                    offsetX,
                    0 - (screenWidthDp.dp.toPx() - buttonSize.dp.toPx() - buttonPadding.dp.toPx() * 2)
                )
            }
            if (getDragX(offsetX) > 0) {
                setDragX(offsetX, 0f)
            }
            // The vertical limit subtracts the size plus twice buttonHeight from the screen
            // height, and the caller passes buttonSize as buttonHeight.
            if (getDragY(offsetY) < 0 - (screenHeightDp.dp.toPx() - buttonSize.dp.toPx() - buttonHeight.dp.toPx() * 2)) {
                setDragY(
                    offsetY,
                    0 - (screenHeightDp.dp.toPx() - buttonSize.dp.toPx() - buttonHeight.dp.toPx() * 2)
                )
            }
            if (getDragY(offsetY) > 0) {
                setDragY(offsetY, 0f)
            }
            // The snap runs after clamping and splits at −(width − size − padding)/2. At 400dp
            // that is −160, so −200 goes to −304 and −100 goes to 0.
            if (getDragX(offsetX) < 0 - (screenWidthDp.dp.toPx() - buttonSize.dp.toPx() - buttonPadding.dp.toPx()) / 2) {
                setDragX(
                    offsetX,
                    0 - (screenWidthDp.dp.toPx() - buttonSize.dp.toPx() - buttonPadding.dp.toPx() * 2)
                )
            }
            if (getDragX(offsetX) > 0 - (screenWidthDp.dp.toPx() - buttonSize.dp.toPx() - buttonPadding.dp.toPx()) / 2) {
                setDragX(offsetX, 0f)
            }
        }
    }
}
