package app.imageviewer

import androidx.lifecycle.LifecycleOwner
import com.pririno.app.imageviewer.ImageViewerScreenObserver
import k0.f0_2

/**
 * Keeps the owner and observer so disposal acts on that owner's lifecycle.
 */
internal class LifecycleObserverDisposable(
  private val lifecycleOwner: LifecycleOwner,
  private val observer: ImageViewerScreenObserver,
) : f0_2 {
  override fun e() {
    lifecycleOwner.getLifecycle().c(observer)
  }
}
