/*
 * Holds fixed composable lambdas for the ad test screen: an "AD Test" label, three Material icons
 * (back, blue info, drop-down) and LOAD and SHOW labels. Because they are vals on an object, each
 * lambda is created once and the same instance is reused on every recomposition.
 */
package app.adtest

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ComposableSingletons {
    val adTestButton: @Composable() () -> Unit = {
        Text(text = "AD Test")
    }

    val defaultIcon: @Composable() () -> Unit = {
        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
    }

    val infoIcon: @Composable() () -> Unit = {
        Icon(imageVector = Icons.Filled.Info, contentDescription = null, tint = Color.Blue)
    }

    val arrowDropDownIcon: @Composable() () -> Unit = {
        Icon(imageVector = Icons.Filled.ArrowDropDown, contentDescription = null)
    }

    /**
     * The RowScope receiver lets these be passed as row-scoped slot content, such as the content
     * of a Material Button.
     */
    val loadButton: @Composable() RowScope.() -> Unit = {
        Text(text = "LOAD")
    }

    val showButton: @Composable() RowScope.() -> Unit = {
        Text(text = "SHOW")
    }
}
