/*
 * Ends a Compose disposable effect by removing the observer from the owner's lifecycle, so no
 * events arrive after disposal.
 */
package app.videoplayer.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
