/*
 * Defines two reusable composable lambdas: actionRowLambda passes a fixed background colour and
 * circleBoxLambda to BoxLayout.BoxContent.
 */
package app.help

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui2.BoxLayout

object HelpComposables {
    /**
     * Needs a BoxScope receiver, and draws a white 32 dp forward arrow with a null content
     * description.
     */
    val circleBoxLambda: @Composable BoxScope.() -> Unit = {
        val painter = Icons.Filled.ArrowForward
        val modifier = Modifier.size(32.dp)
        val tint = Color.White
        Icon(painter, null, modifier, tint)
    }

    val actionRowLambda: @Composable () -> Unit = {
        val bgColor = Color(4284110675)
        BoxLayout.BoxContent(bgColor, circleBoxLambda)
    }
}
