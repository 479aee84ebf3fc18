/*
 * Shows a context menu dialog for a long-pressed link or image in the web view. A change in
 * clickedLink or its timestamp opens the dialog through local showDialog state. Every action first
 * closes the dialog, then does one of three things: it opens the URL in a tab through addTabView,
 * copies a URL or title to the system clipboard, or hands the link to TabsLoader. Which buttons
 * appear depends on whether the link has a non-blank url and a non-blank src.
 */
package app.torrevik

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tabs.db.SiteInfo
import app.torrevik.detector.DetectedResource
import coil.compose.rememberImagePainter
import app.remoteconfig.LocalRemoteConfig
import kotlinx.coroutines.launch

@Composable
fun LongClickDialog(
    state: WebViewState,
    updateWebUrl: (Context, SiteInfo, View) -> Unit,
    clickedLink: ClickedLink?,
    addTabView: (String, String, Boolean) -> Unit,
    setShowResolution: (Boolean) -> Unit,
    setDetectedResource: (DetectedResource) -> Unit,
    setResourceSource: (Int) -> Unit,
    tabIndex: Int
) {
    // The context is captured during composition so that the click handlers below can reach the
    // clipboard service.
    val mContext = LocalContext.current
    val remoteConfig = LocalRemoteConfig.current
    val coroutineScope = rememberCoroutineScope()
    // Dialog visibility lives only in this composable and survives recomposition; it starts hidden
    // until the effect below sees a non-null link.
    val (showDialog, setShowDialog) = remember { mutableStateOf(false) }
    // Show the dialog again for every new long click, even on the same link
    LaunchedEffect(clickedLink, clickedLink?.timestamp) {
        // A null link leaves visibility untouched, so clearing clickedLink does not close a dialog
        // that is already open.
        if (clickedLink != null) {
            setShowDialog(true)
        }
    }

    if (showDialog) {
        AlertDialog(
            onDismissRequest = {
                setShowDialog(false)
            },
            buttons = {},
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A blank or missing src means there is no image, so a 40dp grey circle with
                    // "www" stands in; otherwise the src is loaded by Coil as a 70dp cropped
                    // thumbnail.
                    if (clickedLink?.src.isNullOrBlank()) {
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 10.dp)
                                .size(40.dp)
                                .background(Color.Gray.copy(alpha = 0.3f), CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            Text("www", fontSize = 14.sp)
                        }
                    } else {
                        Image(
                            painter = rememberImagePainter(clickedLink?.src),
                            contentDescription = "file's thumbnail",
                            modifier = Modifier
                                .size(70.dp)
                                .padding(horizontal = 10.dp),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // As the only weighted child of the Row, it takes all the width left after the
                    // icon, so long titles and URLs ellipsize on one line instead of pushing the
                    // icon aside.
                    Column(modifier = Modifier.weight(0.8f)) {
                        Text(
                            clickedLink?.title ?: "",
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        // A null link shows empty strings here rather than failing.
                        Text(
                            clickedLink?.url ?: "",
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Light,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            },
            text = {
                Column {
                    Spacer(modifier = Modifier.height(10.dp))
                    // The four link actions need a non-blank url. For an image without a link,
                    // only the image buttons below remain; with neither url nor src, the body
                    // holds just the spacer.
                    if (!clickedLink?.url.isNullOrBlank()) {
                        TextButton(
                            onClick = {
                                setShowDialog(false)
                                coroutineScope.launch {
                                    // This runs from a coroutine in the composition scope, so it
                                    // executes after the click handler returns. It passes true,
                                    // while the background-tab button passes false and calls
                                    // addTabView directly.
                                    addTabView(clickedLink?.url ?: "", clickedLink?.title ?: "", true)
                                }
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text("Open in new tab")
                        }
                        TextButton(
                            onClick = {
                                setShowDialog(false)
                                addTabView(clickedLink?.url ?: "", clickedLink?.title ?: "", false)
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text("Open in background tab")
                        }
                        // Both copy buttons replace the primary clip. The label given to
                        // newPlainText only describes the clip; the copied text is the url or the
                        // title.
                        TextButton(
                            onClick = {
                                setShowDialog(false)
                                val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboard.setPrimaryClip(ClipData.newPlainText("link", clickedLink?.url ?: ""))
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text("Copy link")
                        }
                        TextButton(
                            onClick = {
                                setShowDialog(false)
                                val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboard.setPrimaryClip(ClipData.newPlainText("link text", clickedLink?.title ?: ""))
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text("Copy link text")
                        }
                    }
                    if (!clickedLink?.src.isNullOrBlank()) {
                        // This is shown whenever src is non-blank, whether or not there is also a
                        // url.
                        TextButton(
                            onClick = {
                                setShowDialog(false)
                                val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                clipboard.setPrimaryClip(ClipData.newPlainText("image link", clickedLink?.src ?: ""))
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text("Copy image link")
                        }
                        // Only sources whose text begins with http, which includes https, get a
                        // Download button; for example, a data: or blob: source can be copied but
                        // not downloaded.
                        if (clickedLink?.src?.startsWith("http") == true) {
                            TextButton(
                                onClick = {
                                    setShowDialog(false)
                                    TabsLoader(coroutineScope, clickedLink!!, remoteConfig, tabIndex, setDetectedResource,
                                        setResourceSource,
                                        setShowDialog,
                                        setShowResolution)()
                                },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text("Download")
                            }
                        }
                    }
                }
            },
        )
    }
}
