/*
 * Holds three composable lambdas, each drawing a white icon with no content description. As object
 * properties, each lambda is created once and reused in every composition.
 */
package app.imageviewer

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import g0.b_2
import g0.o_2
import g0.p_2

object ImageViewerSingletons {
  /**
   * Only this icon sets an explicit 48 dp size; the other two keep Icon's default size.
   */
  val imageViewerIcon: @Composable () -> Unit = {
    Icon(
      o_2.a(),
      contentDescription = null,
      Modifier.size(48.dp),
      Color.White,
    )
  }

  val imageViewerFab: @Composable () -> Unit = {
    Icon(
      b_2.a(),
      contentDescription = null,
      tint = Color.White,
    )
  }

  val imageViewerBottomBar: @Composable () -> Unit = {
    Icon(
      p_2.a(),
      contentDescription = null,
      tint = Color.White,
    )
  }
}
