package app.help

import androidx.compose.runtime.Composable
import b1.d_2
import c2.q_2
import e0.e6_2
import e0.k2_2
import i2.h_2
import w.i1_2
import zindex.j_2
import x.f_2

@Composable
fun app.help.TitleItemContent(pagerItem: PagerItem) {
    // Uses the same alignment value as StringItemContent, but fontSize 36 instead of 14 and an
    // explicit weight.
    e6_2.b(
        text = pagerItem.title,
        modifier = i1_2.h(j_2.a_2.b, 0.0f, 48, 1),
        color = d_2.c(4294942720),
        fontSize = k2_2.n(36),
        fontWeight = q_2.k,
        textAlign = h_2(3),
    )
}
