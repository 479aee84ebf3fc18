package zindex

import androidx.compose.ui.platform.m1_2
import androidx.compose.ui.platform.p1_2
import p1.h0_2
import p1.k0_2
import p1.l0_2
import p1.m0_2
import p1.w_2

public class ZIndexModifier(
    val zIndex: Float
) : p1_2(m1_2.a_5), w_2 {

    override fun equals(other: Any?): Boolean {
        // Equality depends on zIndex alone, so any other type, or a different value, compares
        // unequal.
        val otherModifier = other as? ZIndexModifier ?: return false
        return zIndex == otherModifier.zIndex
    }

    override fun hashCode(): Int = zIndex.toBits()

    override fun toString(): String =
        "ZIndexModifier(zIndex=$zIndex)"

    /**
     * Measures the child with the incoming constraints unchanged; the placement lambda puts it at
     * offset 0, 0 and passes zIndex as the placement depth.
     */
    override fun m0_2.v(
        measurable: h0_2,
        constraints: Long
    ): k0_2 {
        val placeable = measurable.G(constraints)
        // 4 marks the alignment lines argument as defaulted
        return l0_2.b(
         this,
            placeable.b,
            placeable.c_4,
          null,
            { c(placeable, 0, 0, zIndex) },
            4,
            null
        )
    }
}
