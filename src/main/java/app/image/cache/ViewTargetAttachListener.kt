package app.image.cache

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import androidx.collection.SimpleArrayMap
import coil.memory.ViewTargetRequestDelegate
import java.util.UUID
import kotlinx.coroutines.Job

/**
 * Reattaching the view restarts the delegate's request. skipNextAttach starts true, so the first
 * attach after creation is ignored.
 */
class ViewTargetAttachListener : View.OnAttachStateChangeListener {

    val cache: SimpleArrayMap<Any, Bitmap> = SimpleArrayMap()
    var requestDelegate: ViewTargetRequestDelegate? = null

    @Volatile
    var requestId: UUID? = null

    @Volatile
    @JvmField
    var job: Job? = null

    var attached = false

    var skipNextAttach = true

    /**
     * Update the currently executing request.
     * @param job The job of the new request.
     * @return The request id.
     */
    fun setJob(job: Job): UUID {
        val currentId = this.requestId
        // An id is reused only when one exists, an attach has restarted the delegate, and the call
        // is on the main thread.
        val requestId = if (currentId == null || !attached || Looper.myLooper() != Looper.getMainLooper()) {
            // No restarted request, or not on the main thread: use a new id.
            UUID.randomUUID()
        } else {
            // A restarted request on the main thread keeps the current request id.
            currentId
        }

        return requestId.also {
            this.requestId = it
            this.job = job
        }
    }

    // On detach the next attach is no longer skipped and the delegate is notified.
    override fun onViewDetachedFromWindow(v: View) {
        skipNextAttach = false
        requestDelegate?.dispose()
    }

    // The first attach is skipped; later attaches restart the delegate's request.
    override fun onViewAttachedToWindow(v: View) {
        if (skipNextAttach) {
            skipNextAttach = false
            return
        }

        requestDelegate?.let {
            // Set only when a delegate exists; without one, setJob always issues a new id.
            attached = true
            it.restart()
        }
    }
}
