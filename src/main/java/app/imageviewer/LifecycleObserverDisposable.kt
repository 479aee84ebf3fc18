/*
 * Removes observer from lifecycleOwner's lifecycle when the enclosing DisposableEffect leaves
 * composition or its keys change, so the observer does not outlive the composable.
 */
package app.imageviewer

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import com.pririno.app.imageviewer.ImageViewerLifecycleObserver

internal class LifecycleObserverDisposable(
  private val lifecycleOwner: LifecycleOwner,
  private val observer: ImageViewerLifecycleObserver,
) : DisposableEffectResult {
  override fun dispose() {
    lifecycleOwner.lifecycle.removeObserver(observer)
  }
}
