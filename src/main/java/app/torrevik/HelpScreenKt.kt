/*
 * Builds the Compose UI for the browser's empty page and for load errors. HelpContent shows a lazy
 * list with BookmarkSection, an optional HelpBanner and a trailing BlankPage item. BookmarkList
 * lays out BookmarkItemView cells for saved bookmarks, then RecommendItem cells for remote-config
 * links, and may add a filler cell. Opening a bookmark, or a recommend link that no activity can
 * open, calls setForceLoad(true), then setReloaded(true), then onUrlChanged with the url.
 * ErrorView maps an error code to a message and, on retry, resets the load state before calling
 * reload.
 */
package app.torrevik

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.SparseArray
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.core.content.ContextCompat
import app.bookmark.BookmarkItem
import app.remoteconfig.LocalRemoteConfig
import remoteconfig.RemoteConfigApi.RecommendLink
import app.result.ImageFileStore
import coil.compose.rememberImagePainter
import com.pririno.video.downloader.R
import java.io.IOException

/**
 * Renders nothing when showContent is false or isSearchMode is true. The early returns come after
 * rememberKeyboardState and LocalContext are read, so those calls run on every composition
 * whatever the flags are.
 */
@Composable
fun HelpContent(
    modifier: Modifier = Modifier,
    showContent: Boolean,
    isSearchMode: Boolean,
    bookmarkList: List<BookmarkItem>,
    state: WebViewState,
    startupTimes: Long,
    navToHelp: () -> Unit
) {
    val keyboardState = rememberKeyboardState()
    val context = LocalContext.current
    // Read when the modifier is built on each composition, so taps on the list can dismiss the
    // keyboard only while it is reported open; otherwise the clickable is disabled.
    val isOpen = { keyboardState.value == KeyboardState.Opened }
    if (showContent.not()) {
        return
    }
    if (isSearchMode) {
        return
    }
    LazyColumn(modifier = modifier
        .clickable(enabled = isOpen()) {
            hideKeyboard(context)
        },
        verticalArrangement = Arrangement.spacedBy(10.dp)) {

        item {
            BookmarkSection(
                state = state,
                bookmarkList = bookmarkList,
                keyboardState = keyboardState
            )
        }
        // The help banner shows only while startupTimes is 0 to 5.
        if (startupTimes<6){
            item {
                HelpBanner(
                    context = context,
                    navToHelp = navToHelp
                )
            }
        }

        item{
            BlankPage.invoke()
        }
    }
}
/**
 * One grid cell that takes 30% of the available width, with a 50dp icon above a single-line title.
 */
@Composable
fun BookmarkItemView(
    bookmark: BookmarkItem,
    setForceLoad: (Boolean) -> Unit,
    setReloaded: (Boolean) -> Unit,
    onUrlChanged: (String) -> Unit = {},
    isKeyboardOpen: KeyboardState,
) {
    val context = LocalContext.current

    // Hides an open keyboard first, then sets both flags before passing the url on, so the flags
    // are already set when onUrlChanged runs.
    val onClick: () -> Unit = {
        if (isKeyboardOpen == KeyboardState.Opened) hideKeyboard(context)
        setForceLoad(true)
        setReloaded(true)
        onUrlChanged(bookmark.url)
    }

    Box(
        Modifier.fillMaxWidth(0.3f).clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ){
            // A blank icon path means the icon was saved to the image store; otherwise it is an asset.
            val iconBitmap = if (bookmark.icon.isNullOrBlank()) {
                ImageFileStore.load(context, bookmark.id)
            } else {
                (bookmark.icon)
                    ?.let {
                        // Decodes an asset icon at RGB_565, which drops alpha and uses two bytes
                        // per pixel. An IOException, such as a missing asset, yields null and
                        // falls through to the placeholder.
                        try {
                            context.assets.open(it).use { ims ->
                            BitmapFactory.Options().apply {
                                inPreferredConfig = Bitmap.Config.RGB_565
                                inPurgeable = true
                                inInputShareable = true
                            }
                                .let { options ->
                                    BitmapFactory.decodeStream(ims, null, options)
                                }
                            }
                        } catch (e: IOException) {
                            null
                        }
                    }
            }
            // A null bitmap, from either the image store or the decoder, shows a translucent gray
            // circle with the text www instead.
            iconBitmap?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.size(50.dp).clip(RoundedCornerShape(50)),
                    contentScale = ContentScale.Crop
                )
            }
                ?:
                Box(
                    modifier = Modifier.size(50.dp)
                        .background(Color.Gray.copy(alpha = 0.3f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Text(text = "www", fontSize = 14.sp)
                }
            Spacer(Modifier.height(10.dp))
            // A null title becomes an empty string. Long titles are cut to one line with an
            // ellipsis.
            Text(
                text = bookmark.title ?: "",
                modifier = Modifier.padding(horizontal = 2.dp).zIndex(100f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}


/**
 * Emits its cells straight into the caller's layout and adds no container of its own. Bookmarks
 * come first, then the remote-config links, each in list order.
 */
@Composable
fun BookmarkList(
    bookmarkList: List<BookmarkItem>,
    setForceLoad: (Boolean) -> Unit,
    setReloaded: (Boolean) -> Unit,
    onUrlChanged: (String) -> Unit = {},
    isKeyboardOpen: KeyboardState,
){
    val remoteConfig = LocalRemoteConfig.current
    val recommendLinks = remoteConfig.recommendLinks

    bookmarkList.forEach{
        BookmarkItemView(it,setForceLoad,setReloaded,onUrlChanged,isKeyboardOpen)
    }
    // After the links, one empty 30%-wide Surface is added when the total cell count is not
    // divisible by three. The check is skipped when there are no bookmarks but there are links.
    // Two bookmarks and two links give 4, and 4 % 3 = 1, so one filler is added. Six cells add
    // none, and zero bookmarks with two links also add none.
    recommendLinks.forEach {
        RecommendItem(it,setForceLoad,setReloaded,onUrlChanged,isKeyboardOpen)
    }
    // Pads the last row of three cells with an empty one.
    (recommendLinks.size + bookmarkList.size)
        .takeIf { bookmarkList.isNotEmpty() || (recommendLinks.isEmpty()) }
        ?.takeIf { it % 3 != 0}
        ?.let { Surface(modifier = Modifier.fillMaxWidth(0.3f)) {} }
}


/**
 * A card with a fixed no-network headline, a second line chosen by errorCode, and a retry button.
 */
@Composable
fun ErrorView(
    state: WebViewState,
    errorCode: Int,
    setErrorCode: (Int?) -> Unit,
    reload: () -> Unit
) {
    Box(
        modifier = Modifier
            .padding(10.dp)
            .background(Color.DarkGray, shape = RoundedCornerShape(20.dp))
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.main_webview_noNetwork),
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 16.sp
            )
            Spacer(Modifier.height(10.dp))
            val context = LocalContext.current
            // Each array entry is split on the bar: the part before it is parsed as the integer
            // key and the part after it is the message, so 404|text maps 404 to text. An entry
            // with no bar or a non-numeric key throws. A repeated key keeps the later entry. The
            // map is rebuilt on every composition.
            val errors = context.resources.getStringArray(R.array.mainScreen_error_code)
            val errorMap = SparseArray<String>(errors.size)
            errors.map {
                val items = it.split("|")
                Integer.valueOf(items[0]) to items[1]
            }.forEach {
                errorMap.put(it.first, it.second)
            }
            // Codes not found in the array fall back to the entry stored under -1. The array must
            // contain a -1 entry, or the non-null assertion throws.
            val errorMsg = errorMap[errorCode] ?: errorMap[-1]!!
            Text(
                text = errorMsg,
                color = Color.White.copy(alpha = 0.8f),
                fontSize = 14.sp,
                overflow = TextOverflow.Visible,
                maxLines = 2
            )
            Spacer(Modifier.height(16.dp))
            val colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.White,
                contentColor = Color.Black
            )
            // Remembered with setErrorCode, state and reload as keys, so the button keeps the same
            // lambda until one of them changes. The lambda clears the error code, sets the load
            // state to Loading at 0.1 progress, raises the loading flag, and only then calls
            // reload.
            val retryAction: () -> Unit = remember(setErrorCode, state, reload) {{
                setErrorCode(null)
                state.loadState = LoadingState.Loading(0.1f)
                state.loadingFlag(true)
                reload()
            }}
            Button(
                onClick = retryAction,
                modifier = Modifier.fillMaxWidth(0.8f).align(Alignment.CenterHorizontally),
                colors = colors
            ) {
                Text(text = stringResource(id = R.string.main_webview_retry))
            }
        }
    }

}


/**
 * A cell for a remote-config link, sized and laid out like BookmarkItemView, but with its icon
 * loaded from recommendLink.icon by Coil.
 */
@Composable
fun RecommendItem(
    recommendLink: RecommendLink,
    setForceLoad: (Boolean) -> Unit,
    setReloaded: (Boolean) -> Unit,
    onUrlChanged: (String) -> Unit = {},
    isKeyboardOpen: KeyboardState,
) {
    val context = LocalContext.current

    // First tries to open the url in an external app with ACTION_VIEW. Only when no activity
    // handles it does the cell fall back to the in-app path used by bookmarks: force-load, reload,
    // then onUrlChanged.
    val onClick: () -> Unit = {
        if (isKeyboardOpen == KeyboardState.Opened) hideKeyboard(context)
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(recommendLink.url))
            ContextCompat.startActivity(context, intent, null)
        } catch (e: ActivityNotFoundException) {
            setForceLoad(true)
            setReloaded(true)
            onUrlChanged(recommendLink.url)
        }
    }

    Box(
        Modifier.fillMaxWidth(0.3f).clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ){
            // The painter is keyed on the icon data, so a new icon url starts a new request. No
            // placeholder is set, so unlike the bookmark cell there is no www fallback while the
            // icon loads or if it fails.
            val painter = rememberImagePainter(data = recommendLink.icon)
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(50.dp).clip(RoundedCornerShape(50)),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.height(10.dp))
            // zIndex 100 draws the title above its siblings in this Column. A null title shows as
            // an empty string.
            Text(
                text = recommendLink.title ?: "",
                modifier = Modifier.padding(horizontal = 2.dp).zIndex(100f),
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
