package app.help

import androidx.compose.runtime.Composable
import app.ui2.BoxLayout
import b1.d_2
import b1.z_2
import e0.b2_2
import g0.b_2
import w.l_2
import w.w1_2
import zindex.j_2

object HelpComposables {
    /**
     * Used as the box content by actionRowLambda, so changes here also change that row.
     */
    val circleBoxLambda: @Composable l_2.() -> Unit = {
        val painter = b_2.a()
        val modifier = w1_2.o(j_2.a_2.b, 32)
        val tint = z_2.g
        b2_2.b(painter, null, modifier, tint)
    }

    val actionRowLambda: @Composable () -> Unit = {
        val bgColor = d_2.c(4284110675)
        BoxLayout.BoxContent(bgColor, circleBoxLambda)
    }
}
