package app.torrevik

import androidx.compose.runtime.Composable
import e0.Text
import u1.stringResource
import w.RowScope
import w.i
import zindex.Modifier

object ToolbarButtons {
    val toolbarLabelOne: @Composable () -> Unit = {}

    val toolbarLabelTwo: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.view_type_auto),
            Modifier.i(1f)
        )
    }
    val toolbarLabelThree: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.resolution_1080p),
            Modifier.i(1f)
        )
    }
    val toolbarLabelFour: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.view_type_pip),
            Modifier.i(1f)
        )
    }
    val toolbarLabelFive: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.view_type_dialog),
            Modifier.i(1f)
        )
    }
    val toolbarLabelSix: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.view_type_streaming),
            Modifier.i(1f)
        )
    }
    val toolbarLabelSeven: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.view_type_media),
            Modifier.i(1f)
        )
    }
}
