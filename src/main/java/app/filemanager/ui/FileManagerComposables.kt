/*
 * Holds shared composable slots: seven draw a Material icon with no content description, and two
 * draw tab labels read from string resources. Each slot is a single lambda stored in an object, so
 * every caller gets the same instance.
 */
package app.filemanager.ui

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.SelectAll
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pririno.app.R

/**
 * Composable icon and tab label slots of the file manager.
 */
object FileManagerComposables {
    /**
     * With a null contentDescription, accessibility services treat the icon as decorative, so the
     * control that hosts it must supply any spoken meaning.
     */
    val clearIconSlot: @Composable () -> Unit = {
        Icon(Icons.Filled.Clear, contentDescription = null)
    }

    val backIconSlot: @Composable () -> Unit = {
        Icon(Icons.Filled.ArrowBack, contentDescription = null)
    }

    val closeIconSlot: @Composable () -> Unit = {
        Icon(Icons.Filled.Close, contentDescription = null)
    }

    val searchIconSlot: @Composable () -> Unit = {
        Icon(Icons.Filled.Search, contentDescription = null)
    }

    val selectAllIconSlot: @Composable () -> Unit = {
        Icon(Icons.Filled.SelectAll, contentDescription = null)
    }

    /**
     * Only this slot takes its icon from the outlined set; the other icon slots use filled icons.
     */
    val lockIconSlot: @Composable () -> Unit = {
        val lock = Icons.Outlined.Lock
        Icon(imageVector = lock, contentDescription = null)
    }

    val checkIconSlot: @Composable () -> Unit = {
        val edit = Icons.Filled.CheckCircle
        Icon(imageVector = edit, contentDescription = null)
    }

    /**
     * The string is resolved during composition, so it follows the locale of the current
     * configuration.
     */
    val navigationModeLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.file_mode_navigation)
        )
    }

    /**
     * FileModeSelector uses this as the text of its second tab, the tab whose click runs
     * ClearSelectionAction2.
     */
    val selectionModeLabel: @Composable () -> Unit = {
        Text(
            stringResource(R.string.file_mode_selection)
        )
    }

}
