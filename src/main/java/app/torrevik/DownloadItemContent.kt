/*
 * Renders a compact cell for one detected source: a bold label on top, then a marker chosen from
 * the source's download status and status values. The label prefers the extension, then the height
 * with a P suffix, then a file type name built from the MIME type. Writing selectedIndex during
 * composition lets the caller read which source is picked without any extra callback.
 */
package app.torrevik

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.FileSizeFormatter
import app.util.FileTypeChecker
import app.torrevik.detector.DetectedResource.Source

/**
 * Shows one detected source as a label over a status marker. While selectedIndex is -1 (nothing
 * selected), a source with download status 0 stores its index there, so the first such source
 * drawn becomes the selected one.
 */
@Composable
fun DownloadItemContent(
    source: Source,
    index: Int,
    tint: Color,
    selectedIndex: MutableState<Int>
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            val ext = source.getExtension()
            if (!ext.isNullOrEmpty()) {
                Text(
                    ext, fontWeight = FontWeight.Bold, maxLines = 1
                )
            } else {
                // Only reached when the extension is null or empty; for example, a height of 720
                // gives the label 720P.
                if (source.dimensions?.height != null) {
                    Text(
                        "${source.dimensions.height}P",
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                } else {
                    // A source without a MIME type falls back to video/mp4, so the label still
                    // names a type.
                    val mimeId = (source.getMimeType() ?: "video/mp4")
                    Text(
                        FileTypeChecker.getFileTypeName(mimeId) + " File",
                        fontWeight = FontWeight.Bold,
                        maxLines = 1
                    )
                }
            }

            // Any download status other than 0, 1 or 2 draws no marker at all.
            when (source.downloadStatusState.value) {
                0 -> {
                    // Remember the first item that is not downloaded yet
                    if (selectedIndex.value == -1) {
                        selectedIndex.value = index
                    }


                    // Status 2 shows the byte total, 1 and 3 show a small spinner, and any other
                    // value leaves the cell with only the label.
                    when (source.statusState.value) {
                        2 -> {
                            val size = source.getTotalBytes()
                            // The size is shown only when it is known and above 52, so a total of
                            // 52 prints nothing while 53 is formatted.
                            if (size != null && size > 52) Text(
                                FileSizeFormatter.format(size),
                                color = Color.LightGray,
                                fontSize = 15.sp,
                            )
                        }

                        1, 3 -> {
                            // The full-width box lets the 15 dp spinner sit centered under the
                            // label.
                            Box(
                                Modifier.fillMaxWidth()
                            ) {
                                CircularProgressIndicator(
                                    Modifier.align(Alignment.Center).size(15.dp), strokeWidth = 2.dp
                                )
                            }
                        }
                    }
                }

                // Download statuses 1 and 2 draw an icon in the caller's tint instead of text.
                1 -> {
                    Icon(
                        Icons.Filled.DoneAll, contentDescription = null, tint = tint
                    )
                }

                2 -> {
                    Icon(
                        Icons.Filled.PlayCircle, contentDescription = null, tint = tint
                    )
                }
            }
        }
    }
}
