/*
 * Shows a short-lived bottom banner after a download completes, with a thumbnail, the file's
 * title, a view or play button and a close button. An incoming FileItem raises the banner only
 * when its id is not yet in alreadyIds, and that id is then recorded through addAlreadyId. The
 * local show flag drives everything: one effect raises it for a new item, another lowers it five
 * seconds later, and taps on the row, the action button or the close icon lower it at once. The
 * action button sends images to onImageSelected and everything else to navToVideoItem.
 * FileThumbnail draws the poster with a type badge and an optional duration padded by
 * getnecessaryDisplayText.
 */
package app.evredor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Photo
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.data.file.FileItem
import app.ui.ScreenEdge
import app.ui.screenEdge
import app.states.R
import app.theme.secondaryText
import coil.compose.rememberImagePainter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToLong

/**
 * With fileItem null the banner never appears, since only a non-null item can raise show.
 */
@Composable
fun DownloadSuccessBottomModal(
    fileItem: FileItem? = null,
    onDismiss: () -> Unit = EmptyCallback,
    navToVideoItem: (Long, String) -> Unit,
    onImageSelected: (Long) -> Unit = EmptyLongCallback,
    alreadyIds: List<Long>,
    addAlreadyId: (Long) -> Unit,
) {
    // Survives recomposition but starts false, so nothing is drawn until the first effect below
    // sees an unseen id.
    var show by remember {
        mutableStateOf(false)
    }

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on fileItem, so it reruns only when a different (not equal) item arrives, and
    // alreadyIds is read as it was when the effect started.
    LaunchedEffect(fileItem) {
        fileItem?.let { it ->

            if (alreadyIds.contains(it.fileItemId).not()) {

                show = true
                // Recording the id means a later run for an equal or recreated item with the same
                // id skips it and does not reshow the banner.
                addAlreadyId(it.fileItemId)
            }
        }
    }
    // Restarts on every change of show, so closing the banner early cancels the pending delay and
    // a newly raised banner always gets a fresh timer.
    LaunchedEffect(show) {
        if (show) {
            // Banner lifetime is 5000 ms unless it is dismissed sooner.
            delay(5000)
            show = false
        }
    }

    // Nothing is composed while hidden, so the thumbnail painter and texts are dropped each time
    // the banner closes.
    if (show) {
        Box(modifier = Modifier) {
            Box(
                modifier = Modifier
                    .navigationBarsPadding()
                    .fillMaxWidth()
                    .screenEdge(ScreenEdge.BOTTOM)
                    .wrapContentHeight()
                    .background(MaterialTheme.colors.primary),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .padding(10.dp)
                        .clickable {
                            // A tap on the row outside the buttons hides the banner and reports
                            // onDismiss, while the close icon below hides it without calling
                            // onDismiss.
                            show = false
                            onDismiss()
                        },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    FileThumbnail(fileItem)
                    // The 0.4 and 0.2 weights split the width left after the thumbnail and close
                    // icon 2:1 between this column and the action button.
                    Column(
                        modifier = Modifier
                            .weight(0.4f, true)
                            .padding(start = 10.dp),
                        verticalArrangement = Arrangement.SpaceBetween
                    ) {
                        // Falls back to an empty title when fileItem is null, and long titles are
                        // cut to one line with an ellipsis.
                        Text(
                            text = fileItem?.title ?: "",
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W500,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Text(
                            text = context.resources.getString(R.string.download_success_complete),
                            color = MaterialTheme.colors.secondaryText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400
                        )

                    }
                    // Does nothing unless fileItem and its id are non-null, and that check lets
                    // the branch below use fileItem without safe calls.
                    TextButton(
                        onClick = {
                            if (fileItem?.fileItemId != null) {
                                scope.launch {
                                    show = false
                                    // A mime type containing "image" opens the image. Anything
                                    // else goes to navToVideoItem with the file's path.
                                    if (fileItem.mimeType?.contains("image") == true) {
                                        onImageSelected(fileItem.fileItemId)
                                    } else {
                                        navToVideoItem(fileItem.fileItemId, fileItem.path)
                                    }
                                }
                            }
                        },
                        modifier = Modifier.weight(0.2f, true)
                    ) {
                        // Uses the same "image" substring test as the click handler, so "view"
                        // pairs with onImageSelected and "play" with navToVideoItem; a null mime
                        // type gives the play label.
                        val isImage = fileItem?.mimeType?.contains("image") == true
                        Text(
                            text = when (isImage) {
                                true -> {
                                    context.resources.getString(R.string.download_success_view)
                                }

                                else -> {
                                    context.resources.getString(R.string.download_success_play)
                                }
                            },
                            color = Color(0xFFFFC107),
                            fontSize = 16.sp
                        )


                    }
                    // Only clears show; unlike a row tap it does not call onDismiss.
                    IconButton(onClick = {
                        show = false
                    }) {
                        Icon(Icons.Default.Close, null)

                    }
                }
            }

        }
    }
}


/**
 * Also accepts null: the painter then gets null data, the Photo icon is shown and no duration text
 * appears.
 */
@Composable
fun FileThumbnail(fileItem: FileItem?) {
    val poster = fileItem?.poster
    // The outer 50dp box holds a 48dp tile at its bottom start, leaving a 2dp margin above and to
    // the right.
    Box(modifier = Modifier.size(50.dp)) {
        // The rounded clip here also crops the 72dp-wide image below to the 48dp tile, and black
        // fills any area the poster leaves uncovered.
        Box(
            modifier = Modifier
                .width(48.dp)
                .height(48.dp)
                .align(Alignment.BottomStart)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.Black)
        ) {
            // FillHeight scales the poster to the tile's height and centers it, so wide posters
            // lose their sides.
            Image(
                painter = rememberImagePainter(data = poster?.uri),
                contentDescription = "file's thumbnail",
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(72.dp),
                contentScale = ContentScale.FillHeight
            )
            // A translucent badge in the tile's bottom-end corner holds the type icon and, when a
            // duration is known, the time.
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.2f)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Streams (HLS / DASH) are shown with the video icon as well
                    val isVideo = fileItem?.mimeType?.startsWith("video") == true ||
                            fileItem?.mimeType == "application/x-mpegURL" ||
                            fileItem?.mimeType == "application/dash+xml"
                    // Anything not matched as video, including a null mime type, shows the Photo
                    // icon.
                    Icon(
                        imageVector = if (isVideo) Icons.Default.PlayArrow else Icons.Default.Photo,
                        contentDescription = "",
                        modifier = Modifier
                            .width(15.dp)
                            .height(15.dp)
                            .padding(3.dp),
                        tint = Color.White
                    )
                    // The duration is split as a count of seconds, and when it is null no time
                    // text is drawn.
                    val duration: Long? = fileItem?.mediaMeta?.duration
                    duration?.let { it ->
                        val totalmin = it / 60
                        // Example: 3725 gives totalmin 62, hours 1, totalsec 5 and min 2, shown as
                        // 01:02:05; 125 gives hours 0 and is shown as 02:05.
                        val hours = totalmin / 60
                        val totalsec = it % 60
                        // Modulo by 60f yields a Float, hence the roundToLong below; for a whole
                        // count it equals totalmin % 60.
                        val min = totalmin % 60f

                        val timestamp = buildString {
                            // Hours appear only when at least one full hour exists; otherwise
                            // totalmin, below 60 in this branch, leads.
                            if (hours > 0) {
                                append(hours.getnecessaryDisplayText())
                                append(":")
                                append(min.roundToLong().getnecessaryDisplayText())
                                append(":")
                                append(totalsec.getnecessaryDisplayText())
                            } else {
                                append(totalmin.getnecessaryDisplayText())
                                append(":")
                                append(totalsec.getnecessaryDisplayText())

                            }

                        }
                        Text(text = timestamp, color = Color.White, fontSize = 8.sp)

                    }
                }
            }

        }
    }
}

/**
 * Prefixes a zero only when the decimal string is one character long, so 5 becomes 05 while 12 and
 * 123 come back unchanged.
 */
fun Long.getnecessaryDisplayText(): String {
    return if (this.toString().length < 2) {
        "0${this}"
    } else {
        this.toString()
    }

}
