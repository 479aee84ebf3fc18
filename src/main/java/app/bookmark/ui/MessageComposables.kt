/*
 * Provides three snackbar text composables whose strings come from resources.
 */
package app.bookmark.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.pririno.app.R

object MessageComposables {
    val deleteMessage: (@Composable () -> Unit) = {
        Text(stringResource(R.string.snack_delete_message))
    }
    val undoMessage = @Composable {
        Text(stringResource(R.string.snack_undo_delete))
    }
    val retryMessage: (@Composable () -> Unit) = {
        Text(stringResource(R.string.snack_retry))
    }

}
