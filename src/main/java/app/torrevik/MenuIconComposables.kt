/*
 * Keeps the menu's icons and text labels as composable lambdas in a single object, so the same
 * instances are handed out on every recomposition. The only custom vector, a right chevron, is
 * built lazily, and its path uses the relativeLineTo extension declared at the end, which
 * delegates to PathBuilder's lineToRelative. Each label calls stringResource whenever it composes,
 * so the text follows the current configuration.
 */
package app.torrevik

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object MenuIconComposables {
    /**
     * Built only on first access. The 24 by 24 viewport matches the 24 dp default size, so one
     * path unit equals one dp.
     */
    private val chevronRightIcon: ImageVector by lazy {
        ImageVector.Builder(
            name = "Filled.ChevronRight",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f
        ).addPath(
            pathData = PathBuilder().apply {
                // Right-pointing chevron: from (10,6) to (8.59,7.41), across to (13.17,12), back
                // by (-4.58,4.59) to (8.59,16.59), to (10,18), then by (6,-6) to the tip at
                // (16,12) before closing.
                moveTo(10f, 6f)
                lineTo(8.59f, 7.41f)
                lineTo(13.17f, 12f)
                relativeLineTo(-4.58f, 4.59f)
                lineTo(10f, 18f)
                relativeLineTo(6f, -6f)
                close()
            }.nodes,
            fill = SolidColor(Color.Black)
        ).build()
    }

    /**
     * A null contentDescription marks these icons as decorative for accessibility, and Material's
     * Icon still tints them with the current content color despite the black fill.
     */
    val leadingIconContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.MoreVert,
            contentDescription = null,
        )
    }

    val chevronRightContent: @Composable () -> Unit = {
        Icon(
            imageVector = chevronRightIcon,
            contentDescription = null,
        )
    }

    /**
     * The numbered labels have a RowScope receiver, so they fit directly into Row-scoped content
     * slots.
     */
    val menuItemContent1: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.popular_pornstars))
    }

    val menuItemContent2: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.popular_categories))
    }

    val menuItemContent3: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.bookmarks))
    }

    val menuItemContent4: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.favorites))
    }

    val menuItemContent5: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.history))
    }

    val menuItemContent6: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.recently_visited))
    }

    // The menu button's icon and the labels of the page menu's items, by the names WebMenuContent uses.
    val menuIconContent: @Composable () -> Unit get() = leadingIconContent

    /**
     * These labels take no receiver, unlike the numbered ones. bookmarksItemContent shows the same
     * string as menuItemContent3.
     */
    val headerItemContent: @Composable () -> Unit = {
        Text(stringResource(R.string.menu_new_tab))
    }

    val mainScreenItemContent: @Composable () -> Unit = {
        Text(stringResource(R.string.menu_share_page))
    }

    val bookmarksItemContent: @Composable () -> Unit = {
        Text(stringResource(R.string.bookmarks))
    }

    val feedbackItemContent: @Composable () -> Unit = {
        Text(stringResource(R.string.menu_feedback))
    }

    val helpItemContent: @Composable () -> Unit = {
        Text(stringResource(R.string.menu_help))
    }

    val settingsItemContent: @Composable () -> Unit = {
        Text(stringResource(R.string.menu_settings))
    }
}

/** PathBuilder's lineToRelative under the name the chevron icon's path uses. */
fun androidx.compose.ui.graphics.vector.PathBuilder.relativeLineTo(dx: Float, dy: Float) = lineToRelative(dx, dy)
