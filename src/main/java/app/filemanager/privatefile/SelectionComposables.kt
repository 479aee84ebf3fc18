/*
 * Provides composable lambdas for selection mode: a tap-to-select prompt, a back arrow icon and an
 * OK button label. The texts are read from string resources when composed.
 */
package app.filemanager.privatefile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.pririno.video.downloader.R

object SelectionComposables {
    val selectionTextLambda: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.txt_tap_for_select)
        )
    }
    /**
     * Same image as FileManagerComposables.backIconLambda; with no description, screen readers
     * skip it.
     */
    val selectionIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = null
        )
    }
    /**
     * Same text and 14 sp size as FileManagerComposables.textButtonLabelLambda, but a separate
     * instance.
     */
    val selectionButtonLambda: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.txt_ok), fontSize = 14.sp)
    }
}
