/*
 * Holds fixed composable label lambdas, each drawing one string resource as Text, for reuse
 * wherever these options are listed.
 */
package app.torrevik

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

object ToolbarButtons {
    /**
     * Draws nothing, and unlike the others it has no RowScope receiver, so it can be used outside
     * a Row.
     */
    val toolbarLabelOne: @Composable () -> Unit = {}

    /**
     * weight(1f) makes the label take the row width left over by unweighted siblings; the labels
     * below use the same layout.
     */
    val toolbarLabelTwo: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.view_type_auto),
            Modifier.weight(1f)
        )
    }
    val toolbarLabelThree: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.resolution_1080p),
            Modifier.weight(1f)
        )
    }
    val toolbarLabelFour: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.view_type_pip),
            Modifier.weight(1f)
        )
    }
    val toolbarLabelFive: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.view_type_dialog),
            Modifier.weight(1f)
        )
    }
    val toolbarLabelSix: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.view_type_streaming),
            Modifier.weight(1f)
        )
    }
    val toolbarLabelSeven: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.view_type_media),
            Modifier.weight(1f)
        )
    }
}
