package app.imageviewer

import androidx.compose.runtime.Composable
import b1.z_2
import e0.b2_2
import g0.b_2
import g0.o_2
import g0.p_2
import w.w1_2
import zindex.j_2

/**
 * These lambdas are object vals, so every caller gets the same instances. All three draw icons
 * with no content description.
 */
object ImageViewerSingletons {
  val imageViewerIcon: @Composable () -> Unit = {
    b2_2.b(
      o_2.a(),
      contentDescription = null,
      w1_2.o(j_2.a_2.b, 48),
      z_2.g,
    )
  }

  val imageViewerFab: @Composable () -> Unit = {
    b2_2.b(
      b_2.a(),
      contentDescription = null,
      tint = z_2.g,
    )
  }

  val imageViewerBottomBar: @Composable () -> Unit = {
    b2_2.b(
      p_2.a(),
      contentDescription = null,
      tint = z_2.g,
    )
  }
}
