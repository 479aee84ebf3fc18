/*
 * Shows a dismissible banner with the number of unwatched items when the caller allows it.
 * Visibility and permission are hoisted: the caller owns isVisible and canShowUnwatch, and this
 * composable only requests changes through setShow and setCanShowUnwatch. One effect opens the
 * banner, and another closes it after five seconds. Every close path also clears canShowUnwatch,
 * so the banner does not reopen until the caller grants permission again.
 */
package app.torrevik

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.settings.getHighlightColor
import com.pririno.video.downloader.R
import kotlinx.coroutines.delay
import timber.log.Timber

@Composable
fun UnWatchModal(
    unwatchCount: Int,
    canShowUnwatch: Boolean,
    setCanShowUnwatch: (Boolean) -> Unit,
    onDismiss: () -> Unit = EmptyAction,
    isVisible: Boolean,
    setShow: (Boolean) -> Unit
) {
    val context = LocalContext.current

    // A Timber tag applies only to the next logging call, which here is the d call below. Both run
    // on every recomposition.
    Timber.tag("UnWatchModal")
    Timber.d("unwatchCount = $unwatchCount, canShowUnwatch = $canShowUnwatch")

    // This re-runs whenever the count or the permission changes. A count of 3 with permission
    // calls setShow(true). A count of 0 revokes permission and shows nothing, but it does not hide
    // a banner that is already visible.
    LaunchedEffect(unwatchCount, canShowUnwatch) {
        if (unwatchCount == 0) {
            setCanShowUnwatch(false)
        }
        if (unwatchCount > 0 && canShowUnwatch) {
            setShow(true)
        }
    }

    // Hide the hint automatically after five seconds
    LaunchedEffect(isVisible) {
        // The effect restarts when isVisible changes, so closing the banner early cancels the
        // pending delay before it can fire.
        if (isVisible) {
            delay(5000)
            setShow(false)
            setCanShowUnwatch(false)
        }
    }

    if (isVisible) {
        Row(
            modifier = Modifier
                .fillMaxWidth(1f)
                .background(MaterialTheme.colors.primary.copy(alpha = 0.3f))
                .clickable {
                    setShow(false)
                    setCanShowUnwatch(false)
                    onDismiss()
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Filled.VideoLibrary,
                contentDescription = null,
                Modifier.size(24.dp).weight(0.2f),
                tint = getHighlightColor(MaterialTheme.colors, true)
            )
            // The count is passed twice: once to pick the plural form and once as the format
            // argument.
            Text(
                context.resources.getQuantityString(
                    R.plurals.unwatch_hint_title,
                    unwatchCount,
                    unwatchCount
                ), Modifier.weight(0.5f)
            )
            // The TextButton acts like tapping the row, closing the banner and also calling
            // onDismiss.
            TextButton(
                onClick = {
                    setShow(false)
                    setCanShowUnwatch(false)

                    onDismiss()
                },
                Modifier.weight(0.2f)
            ) {
                Text(context.getString(R.string.unwatch_view))
            }
            // The trailing icon closes the banner and revokes permission without calling
            // onDismiss.
            IconButton(
                onClick = {
                    setShow(false)
                    setCanShowUnwatch(false)
                }
            ) {
                IconButtonContent()
            }
        }
    }
}
