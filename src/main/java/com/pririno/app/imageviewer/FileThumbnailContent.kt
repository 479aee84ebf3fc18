/*
 * Shows one file's image with a zoom and pan transform taken from caller-owned states, which the
 * gesture handler below writes back to. The image comes either from the cached poster's uri or
 * from the file on disk, chosen on each composition.
 */
package com.pririno.app.imageviewer

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import coil.compose.rememberAsyncImagePainter
import app.data.file.FileItem
import java.io.File

@Composable
fun FileThumbnailContent(
    files: State<List<FileItem>>,
    index: Int,
    scale: MutableState<Float>,
    offsetX: MutableState<Float>,
    offsetY: MutableState<Float>,
    viewportSize: Float,
    isZoomed: MutableState<Boolean>,
    useCachedThumbnail: MutableState<Boolean>,
) {
    // index must lie within files or the lookup throws, and a null poster gives a null model, so
    // nothing is loaded.
    val model = if (useCachedThumbnail.value) {
        files.value[index].poster?.uri
    } else {
        File(files.value[index].path)
    }
    val painter = rememberAsyncImagePainter(
        model = model,
    )
    Image(
        painter = painter,
        contentDescription = "file's thumbnail",
        modifier = Modifier
            .graphicsLayer(
                scaleX = scale.value,
                scaleY = scale.value,
                translationX = offsetX.value,
                translationY = offsetY.value,
            )
            .pointerInput(Unit) {
                ZoomAnimationEffect(
                    viewportSize = viewportSize,
                    isZoomed = isZoomed,
                    scale = scale,
                    offsetX = offsetX,
                    offsetY = offsetY,
                )
            },
    )
}
