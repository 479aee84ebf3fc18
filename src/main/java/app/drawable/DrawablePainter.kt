/*
 * Wraps an Android Drawable as a Compose Painter that redraws whenever the drawable invalidates
 * itself. While remembered, the drawable holds a DrawableCallback that increments invalidateTick,
 * and onDraw reads that state, so each increment makes Compose redraw. Remember and forget events
 * attach or detach the callback, toggle visibility and start or stop Animatable drawables. Alpha,
 * color filter and layout direction are passed on to the drawable.
 */
package app.drawable

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View.LAYOUT_DIRECTION_LTR
import android.view.View.LAYOUT_DIRECTION_RTL
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.withSave
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * A [Painter] which draws an Android [Drawable].
 */
class DrawablePainter(val drawable: Drawable) : Painter(), RememberObserver {
    val invalidateTick = mutableStateOf(0)
    private val callback by lazy {
        DrawableCallback(this)
    }

    init {
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }

    override fun applyAlpha(alpha: Float): Boolean {
        // Maps the 0–1 alpha to the drawable's 0–255 range, so 0.5f gives 127.5, which rounds to
        // 128; out-of-range input is clamped.
        drawable.alpha = (alpha * 0xFF).roundToInt().coerceIn(0, 0xFF)
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        // setLayoutDirection exists only from API 23, and returning false tells Painter the
        // direction was not applied.
        if (Build.VERSION.SDK_INT < 23) return false
        return drawable.setLayoutDirection(
            when (layoutDirection) {
                LayoutDirection.Ltr -> LAYOUT_DIRECTION_LTR
                LayoutDirection.Rtl -> LAYOUT_DIRECTION_RTL
            },
        )
    }

    override val intrinsicSize: Size
        get() = Size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())

    override fun DrawScope.onDraw() {
        val canvas = drawContext.canvas

        // Observe the invalidation tick so that we get re-drawn when the drawable
        // invalidates
        invalidateTick.value

        // The bounds follow the current draw size rather than the intrinsic size set in init, so
        // the drawable fills the area; a 10.4 by 20.6 area gives 10 by 21 bounds.
        drawable.setBounds(
            0,
            0,
            size.width.roundToInt(),
            size.height.roundToInt(),
        )

        canvas.withSave {
            drawable.draw(canvas.nativeCanvas)
        }
    }

    override fun onRemembered() {
        start()
    }

    override fun onForgotten() {
        stop()
    }

    override fun onAbandoned() {
        stop()
    }

    private fun start() {
        // The callback is attached before the drawable becomes visible and starts, so its first
        // invalidations and frame schedules already reach the painter.
        drawable.callback = callback
        drawable.setVisible(true, true)

        if (drawable is Animatable) {
            drawable.start()
        }
    }

    private fun stop() {
        if (drawable is Animatable) {
            drawable.stop()
        }

        drawable.setVisible(false, false)
        drawable.callback = null
    }
}
