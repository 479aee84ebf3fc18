/*
 * Bridges Drawable callbacks to Compose: an invalidation increments the owning painter's tick
 * state to force a redraw, and animation frames are posted to or removed from the main-thread
 * handler.
 */
package app.drawable

import android.graphics.drawable.Drawable

class DrawableCallback(
    private val owner: DrawablePainter
) : Drawable.Callback {

    private fun invalidate() {
        owner.invalidateTick.value += 1
    }

    override fun invalidateDrawable(who: Drawable) {
        invalidate()
    }

    override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        MainHandlerHolder.mainHandler.postAtTime(what, `when`)
    }

    override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        MainHandlerHolder.mainHandler.removeCallbacks(what)
    }
}
