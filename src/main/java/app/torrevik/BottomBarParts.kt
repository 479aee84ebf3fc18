package app.torrevik

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.setting.AppSettingItem

// Pieces of the bottom bar and of the page helpers under the names their callers use.

/** The unwatched-videos banner by the names the bottom bar passes its values under. */
@Composable
fun UnWatchModal(
    unwatchableCount: Int,
    canShowUnwatch: Boolean,
    updateCanPlay: (Boolean) -> Unit,
    openDownloaded: () -> Unit,
    showAlert: Boolean,
    setShowAlert: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) = Box(modifier) {
    UnWatchModal(
        unwatchCount = unwatchableCount,
        canShowUnwatch = canShowUnwatch,
        setCanShowUnwatch = updateCanPlay,
        onDismiss = openDownloaded,
        isVisible = showAlert,
        setShow = setShowAlert,
    )
}

/** The banner's close icon. */
@Composable
fun IconButtonContent() = Icon(Icons.Filled.Close, contentDescription = null)

/** Simple bars show icons without labels (the setting that hides the action bar's labels). */
val AppSettingItem.nonAdvanced: Boolean get() = hideActionBarBtnLabel

/** hideKeyboard(context) in extension form. */
fun Context.hideKeyboard() = hideKeyboard(this)

/** The favicon image (FaviconImage) under its short name. */
@Composable
fun FavIcon(bitmap: Bitmap?, modifier: Modifier = Modifier) = FaviconImage(modifier, bitmap)
