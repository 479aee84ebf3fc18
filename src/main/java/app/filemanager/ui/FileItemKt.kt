/*
 * Draws one file entry as a 76dp square. It holds a 72dp black rounded thumbnail that Coil loads
 * from the item's poster URI, with optional request headers. A translucent corner badge shows a
 * play or file icon plus an optional duration, and a small red dot marks one status case. Data
 * flows from the FileItem fields straight into the image request and the badge choices. Nothing is
 * kept between calls except the painter that rememberAsyncImagePainter holds.
 */
package app.filemanager.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.file.FileItem
import app.util.formatDuration
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import org.json.JSONObject

@Composable
fun FileItemView(item: FileItem) {
    Box(modifier = Modifier
        .size(76.dp)) {

        // The thumbnail is 4dp smaller than the outer box and pinned bottom-start, which leaves
        // room at the top-right where the 10dp status dot overlaps the thumbnail corner by 6dp
        // each way.
        Box(
            modifier = Modifier
                .width(72.dp)
                .height(72.dp)
                .align(Alignment.BottomStart)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.Black)
        ) {
            val context = LocalContext.current
            val builder = ImageRequest.Builder(context)
            val poster = item.poster
            // A null poster gives the request null data, so nothing is drawn over the black
            // background.
            builder.data(poster?.uri)

            // Poster headers are stored as a JSON object of name/value pairs
            poster?.headers?.let { headers ->
                JSONObject(headers).let { json ->
                    json.keys().forEach { key ->
                        val value = json.getString(key)
                        // Adds each key/value pair as a request header; a headers string that
                        // isn't a JSON object makes the JSONObject constructor throw during
                        // composition.
                        builder.addHeader(key, value)
                    }
                }
            }
            // The painter loads asynchronously; ContentScale.Fit keeps the poster's aspect ratio
            // within the 72dp width, leaving black bars where the shapes differ.
            val painter = rememberAsyncImagePainter(builder.build())
            Image(
                painter = painter,
                contentDescription = "file's thumbnail",
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(72.dp),
                contentScale = ContentScale.Fit
            )
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.2f)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // PlayArrow is chosen for any mimeType starting with "video" (e.g.
                    // "video/mp4") and for the HLS and DASH playlist types; anything else, such as
                    // "application/pdf", gets InsertDriveFile. The prefix match is case-sensitive.
                    val icon = if (!item.mimeType.startsWith("video")
                        && item.mimeType != "application/x-mpegURL"
                        && item.mimeType != "application/dash+xml"
                    ) Icons.Filled.InsertDriveFile else Icons.Filled.PlayArrow
                    Icon(
                        icon,
                        contentDescription = "",
                        modifier = Modifier
                            .width(15.dp)
                            .height(15.dp)
                            .padding(3.dp),
                        tint = Color.White
                    )
                    // Duration text appears only when both mediaMeta and its duration are
                    // non-null.
                    val duration = item.mediaMeta?.duration
                    if (duration != null) {
                        Text(formatDuration(duration), color = Color.White, fontSize = 8.sp)
                    }
                }
            }
        }
        // The red dot shows only when status equals 200 and totalBytes is exactly 0L; any other
        // combination draws nothing here.
        if (item.status == 200 && item.totalBytes == 0L) {
            Surface(
                modifier = Modifier
                    .width(10.dp)
                    .height(10.dp)
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(5.dp)),
                color = Color.Red
            ) {}
        }
    }
}
