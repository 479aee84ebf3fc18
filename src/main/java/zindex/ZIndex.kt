package zindex

import androidx.compose.ui.Modifier

/**
 * Places the content of this modifier at the given z index.
 *
 * @param zIndex The depth along the z axis.
 */
public fun Modifier.zIndex(zIndex: Float): Modifier =
    this.then(ZIndexModifier(zIndex))
