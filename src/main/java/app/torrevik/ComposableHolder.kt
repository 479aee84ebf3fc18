/*
 * Keeps one composable lambda, created once as an object field so every caller shares the same
 * instance, that draws the image_cant_load_refresh string in a Text.
 */
package app.torrevik

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource

internal object ComposableHolder {
    val cachedLambda: ComposableLambda = composableLambdaInstance(
        key = 414279617,
        tracked = false,
    ) @Composable {
        Text(stringResource(R.string.image_cant_load_refresh))
    }
}
