/*
 * Renders the status line under a download list item with Jetpack Compose. DownloadItemContent
 * reads the item's numeric status code and passes the item to one of several composables: 191
 * shows live speed and per-segment progress bars, 200 shows the file size, 192 shows a waiting
 * label, and 193 to 195 show a localized status text, with 194 adding downloaded over total bytes.
 * Any other code shows a network-error message. Live progress comes from a caller-supplied map
 * keyed by task id. Several views build string resource names at runtime from a code, so a
 * resource must exist for every code that can occur.
 */
package app.download.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.data.file.FileItem
import app.data.file.downloadInfo
import app.data.file.downloadedBytes
import app.data.file.errorCode
import app.data.file.size
import app.data.file.taskId
import app.download.DownloadProgress
import com.pririno.video.downloader.R
import util.SizeFormatter

// Picks the status line that matches the item's download status code.
@Composable
fun DownloadItemContent(
    item: FileItem,
    downloadingProgressMap: Map<String, DownloadProgress>
) {
    // Each branch tests a distinct code, so the nesting only sets the fallback. Any code outside
    // 191–195 and 200 falls through to NetworkErrorStatus. For example, a status of 196 shows the
    // error text for the item's errorCode.
    when (item.status) {
        191 -> DownloadProgressDetails(item, downloadingProgressMap)
        else -> when (item.status) {
            200 -> FileSizeText(item)
            else -> when (item.status) {
                192 -> PlaceholderStatus()
                else -> when (item.status) {
                    193 -> DownloadStatusText(item)
                    else -> when (item.status) {
                        194 -> DownloadStatusWithSize(item)
                        else -> when (item.status) {
                            195 -> DownloadStatusLabel(item)
                            else -> NetworkErrorStatus(item)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Looks up the string named "download_status_" plus the status, so 193 resolves
 * download_status_193. getIdentifier returns 0 when no such string exists, and stringResource then
 * throws.
 */
@Composable
fun DownloadStatusText(item: FileItem) {
    Row {
        val context = LocalContext.current
        Text(
            text = stringResource(
                context.resources.getIdentifier(
                    "download_status_" + item.status,
                    "string",
                    context.packageName
                )
            ),
            color = Color.LightGray,
            style = MaterialTheme.typography.body2
        )
    }
}

@Composable
fun FileSizeText(item: FileItem) {
    // Shows the total size as formatted by SizeFormatter, with no progress part.
    Text(
        text = SizeFormatter.formatSize(item.size).toString(),
        color = Color.Gray,
        style = MaterialTheme.typography.body2
    )
}

@Composable
fun PlaceholderStatus() {
    val waitingText = stringResource(R.string.download_status_waiting)
    val textStyle = MaterialTheme.typography.body2
    Text(waitingText, color = Color.Gray, style = textStyle)
}

@Composable
fun DownloadProgressDetails(
    item: FileItem,
    downloadingProgressMap: Map<String, DownloadProgress>
) {
    val context = LocalContext.current
    // No entry for this task id leaves the Column empty, so nothing is drawn until progress is
    // reported for the task.
    val downloadProgress = downloadingProgressMap[item.downloadInfo.taskId]

    Column {
        if (downloadProgress != null) {
            Row {
                // Speed is formatted like a byte size and suffixed with "/s".
                Text(
                    text = SizeFormatter.formatSize(downloadProgress.speed).toString() + "/s",
                    color = Color.Red,
                    style = MaterialTheme.typography.body2
                )
                Spacer(Modifier.width(8.dp))
                // Bytes received so far over the item's total size, kept to a single line and cut
                // with an ellipsis when too wide.
                Text(
                    text = SizeFormatter.formatSize(downloadProgress.currentBytes).toString() +
                        "/" + SizeFormatter.formatSize(item.size),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.body2
                )
            }
            Row {
                // One bar per download segment, each value is a percentage.
                val values = downloadProgress.segmentPercents()
                for (percent in values) {
                    // Dividing by 100 maps a percentage to the 0–1 range the indicator expects, so
                    // 45 becomes 0.45. Equal weight gives each bar an equal share of the row: with
                    // four segments, each bar takes a quarter.
                    LinearProgressIndicator(
                        progress = percent / 100.0f,
                        modifier = Modifier.weight(1.0f),
                        color = Color(
                            LocalContext.current.resources.getColor(R.color.main_l_brush)
                        ),
                        backgroundColor = Color.LightGray
                    )
                }
            }
        }
    }
}

@Composable
fun DownloadStatusWithSize(item: FileItem) {
    Row {
        val context = LocalContext.current
        val downloadStatusText = stringResource(
            context.resources.getIdentifier(
                "download_status_" + item.status,
                "string",
                context.packageName
            )
        )
        Text(downloadStatusText, color = Color.Gray, style = MaterialTheme.typography.body2)
        Spacer(Modifier.width(18.dp))
        val currentBytes = item.downloadInfo.downloadedBytes
        // A null downloaded count is shown as zero over the total rather than failing.
        val builder = StringBuilder(java.lang.String.valueOf(SizeFormatter.formatSize(currentBytes ?: 0L)))
        builder.append('/')
        builder.append(SizeFormatter.formatSize(item.size))
        Text(
            builder.toString(),
            style = MaterialTheme.typography.body2
        )
    }
}

/**
 * Same runtime lookup as DownloadStatusText, reached for status 195. The resource
 * download_status_195 must exist.
 */
@Composable
fun DownloadStatusLabel(item: FileItem) {
    Row {
        val context = LocalContext.current
        Text(
            text = stringResource(
                context.resources.getIdentifier(
                    "download_status_" + item.status,
                    "string",
                    context.packageName
                )
            ),
            color = Color.LightGray,
            style = MaterialTheme.typography.body2
        )
    }
}

@Composable
fun NetworkErrorStatus(item: FileItem) {
    Row {
        val context = LocalContext.current
        // The resource name comes from the error code, not the status: errorCode 3 resolves
        // downloading_network_error_3. The text is red to mark the failure.
        Text(
            text = stringResource(
                context.resources.getIdentifier(
                    "downloading_network_error_" + item.downloadInfo.errorCode,
                    "string",
                    context.packageName
                )
            ),
            color = Color.Red,
            style = MaterialTheme.typography.body2
        )
    }
}
