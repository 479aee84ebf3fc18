/*
 * Supplies composable lambdas for an overflow menu: a vertical three-dot icon tinted with an app
 * color resource, and two text items for select all and close, all resolved from resources when
 * composed.
 */
package app.filemanager.privatefile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.pririno.video.downloader.R

object MenuComposables {
    val menuIconLambda: @Composable () -> Unit =
        { Icon(imageVector = Icons.Filled.MoreVert, contentDescription = null, tint = colorResource(id = R.color.main_l_brush)) }
    /**
     * The RowScope receiver matches a menu item's content slot.
     */
    val firstItemLambda: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.txt_select_all)) }
    val secondItemLambda: @Composable RowScope.() -> Unit = { Text(text = stringResource(R.string.txt_close)) }
}
