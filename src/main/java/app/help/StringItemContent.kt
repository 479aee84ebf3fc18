package app.help

import androidx.compose.runtime.Composable
import b1.z_2
import e0.e6_2
import e0.k2_2
import i2.h_2
import w.i1_2
import zindex.j_2
import x.f_2

@Composable
fun app.help.StringItemContent(items: List<String>, i: Int) {
    e6_2.b(
        text = items[i],
        modifier = i1_2.h(j_2.a_2.b, 0.0f, 8, 1),
        color = z_2.g,
        fontSize = k2_2.n(14),
        textAlign = h_2(3),
    )
}
