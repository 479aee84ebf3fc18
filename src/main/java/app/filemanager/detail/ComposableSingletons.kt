package app.filemanager.detail

import al.n_2
import androidx.compose.ui.platform.o2_2
import androidx.compose.ui.platform.v0_2
import bl.r_2
import c0.i1_2
import e0.z2_2
import j2.k_2
import k0.a2_2
import k0.h_2
import k0.j_2
import p1.j0_2
import p1.u_2
import r1.g_2
import w.w1_2
import x.f_2

/**
 * Each lambda is built once when the object initializes, and every caller shares that instance.
 */
object ComposableSingletons {
    var itemLambda1: r0.b_2 = r0.c_2.b(1879977581, false, ComposableItemLambda1) as r0.b_2
    var itemLambda2: r0.b_2 = r0.c_2.b(-49389596, false, ComposableItemLambda2) as r0.b_2

    // 列表项：纵向布局，内部放置一个宽度占满的组件
    internal object ComposableItemLambda1 : r_2<Unit>(3), n_2<f_2, j_2, Int, Unit> {
        override fun invoke(itemScope: f_2, composer: j_2, changed: Int) {
            // When this condition holds, composer.H() runs and the whole body below is skipped.
            if ((changed and 0x51) == 16 && composer.i()) {
                composer.H()
            } else {
                composer.y(-483455358)
                val modifier = w0.j_2.a_2.b
                val measurePolicy: j0_2 = w.r_2.a(w.d_2.d, w0.b_2.a_2.n, composer)
                composer.y(-1323940314)
                val density = composer.n(v0_2.e_4) as j2.c_2
                val layoutDirection = composer.n(v0_2.k_3) as k_2
                val viewConfiguration = composer.n(v0_2.o_3) as o2_2
                val factory = g_2.a_2.b_5
                val content: n_2<a2_2<g_2>, j_2, Int, Unit> = u_2.a(modifier)
                // Throws NullPointerException unless composer.j() is a k0.e_2; h_2.q() runs first.
                if (composer.j() !is k0.e_2) {
                    h_2.q()
                    throw NullPointerException()
                }
                // Whichever branch runs must stay between composer.E() and composer.F().
                composer.E()
                if (composer.f()) {
                    composer.G(factory)
                } else {
                    composer.p()
                }
                composer.F()
                // Measure policy, density and layout direction are set before content runs.
                k0.c_2.j(composer, measurePolicy, g_2.a_2.e_4)
                k0.c_2.j(composer, density, g_2.a_2.d_4)
                k0.c_2.j(composer, layoutDirection, g_2.a_2.f)
                val skippableUpdate = android.support.v4.media.g_2.e(composer, viewConfiguration, g_2.a_2.g, composer, "composer", composer)
                content.invoke(skippableUpdate, composer, 0)
                composer.y(2058660585)
                composer.y(-1163856341)
                // Width fraction 1.0F makes the child fill the column's full width.
                z2_2.a(w1_2.u(w1_2.i(modifier, 1.0F)), 0L, 0.0F, composer, 6, 6)
                i1_2.h(composer)
            }
        }
    }

    /**
     * Same body as ComposableItemLambda1; a change to one needs the same change to the other.
     */
    internal object ComposableItemLambda2 : r_2<Unit>(3), n_2<f_2, j_2, Int, Unit> {
        override fun invoke(itemScope: f_2, composer: j_2, changed: Int) {
            if ((changed and 0x51) == 16 && composer.i()) {
                composer.H()
            } else {
                composer.y(-483455358)
                val modifier = w0.j_2.a_2.b
                val measurePolicy: j0_2 = w.r_2.a(w.d_2.d, w0.b_2.a_2.n, composer)
                composer.y(-1323940314)
                val density = composer.n(v0_2.e_4) as j2.c_2
                val layoutDirection = composer.n(v0_2.k_3) as k_2
                val viewConfiguration = composer.n(v0_2.o_3) as o2_2
                val factory = g_2.a_2.b_5
                val content: n_2<a2_2<g_2>, j_2, Int, Unit> = u_2.a(modifier)
                if (composer.j() !is k0.e_2) {
                    h_2.q()
                    throw NullPointerException()
                }
                composer.E()
                if (composer.f()) {
                    composer.G(factory)
                } else {
                    composer.p()
                }
                composer.F()
                k0.c_2.j(composer, measurePolicy, g_2.a_2.e_4)
                k0.c_2.j(composer, density, g_2.a_2.d_4)
                k0.c_2.j(composer, layoutDirection, g_2.a_2.f)
                val skippableUpdate = android.support.v4.media.g_2.e(composer, viewConfiguration, g_2.a_2.g, composer, "composer", composer)
                content.invoke(skippableUpdate, composer, 0)
                composer.y(2058660585)
                composer.y(-1163856341)
                z2_2.a(w1_2.u(w1_2.i(modifier, 1.0F)), 0L, 0.0F, composer, 6, 6)
                i1_2.h(composer)
            }
        }
    }
}
