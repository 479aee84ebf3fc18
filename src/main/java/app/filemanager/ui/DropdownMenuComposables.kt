/*
 * Holds six menu labels, each a RowScope slot that draws one Text whose string is read from
 * resources when the slot is composed.
 */
package app.filemanager.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pririno.app.R

/**
 * Composable label slots for the dropdown menu items.
 */
object DropdownMenuComposables {
    /**
     * Each slot lives in an object, so it is one shared lambda instance and is not rebuilt on
     * every recomposition.
     */
    val firstItemSlot: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.home_directory))
    }

    val secondItemSlot: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.storage_volumes))
    }


    val thirdItemSlot: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.most_recent))
    }

    val fourthItemSlot: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.name_order))
    }

    val fifthItemSlot: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.select_mode))
    }

    val sixthItemSlot: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.exit_app))
    }
}
