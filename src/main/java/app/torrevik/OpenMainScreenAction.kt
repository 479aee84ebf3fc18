/*
 * When invoked, this collapses the menu through visibleState first, then shares sourceUrl as text
 * through ShareHelper with the tag "MainScreen". A null sourceUrl makes the !! throw after the
 * menu has already closed.
 */
package app.torrevik

import android.content.Context
import androidx.compose.runtime.MutableState
import app.share.ShareHelper

class OpenMainScreenAction(
    private val context: Context,
    private val sourceUrl: String?,
    private val title: String?,
    private val visibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        StateWriter.setMenuExpanded(visibleState, false)
        ShareHelper.shareText(context, sourceUrl!!, "MainScreen")
    }
}
