package app.size

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.ViewTreeObserver.OnPreDrawListener
import coil.size.Size as PixelSize

interface ViewSizeResolver<T : View> : SizeResolver {

    val view: T

    /** If `true`, the view's padding is subtracted from the resolved size. */
    fun isSubtractPadding(): Boolean

    /** Removes [listener] from [observer], or from the view's current observer if [observer] is no longer alive. */
    fun removePreDrawListener(
        observer: ViewTreeObserver,
        listener: OnPreDrawListener
    ) {
        // A dead observer throws when used, so removal goes through the view's current observer
        // instead.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }

    /**
     * Return a [PixelSize] for [view] or null if it hasn't been laid out yet.
     *
     * Fast path for getting a `valid` view's size without attaching an [OnPreDrawListener].
     */
    fun computePixelSize(): PixelSize? {
        // Missing layout params count as MATCH_PARENT. Its negative value makes getDimension fall
        // through to the measured width.
        val widthParam = view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        val paramWidth = view.width
        val horizontalPadding = if (isSubtractPadding()) view.paddingLeft + view.paddingRight else 0
        val targetWidth = getDimension(widthParam, paramWidth, horizontalPadding, isWidth = true)
        // Height is read only after the width is known to be positive.
        if (targetWidth <= 0) return null

        val heightParam = view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
        val paramHeight = view.height
        val verticalPadding = if (isSubtractPadding()) view.paddingTop + view.paddingBottom else 0
        val targetHeight = getDimension(heightParam, paramHeight, verticalPadding, isWidth = false)
        if (targetHeight <= 0) return null

        return PixelSize(width = targetWidth, height = targetHeight)
    }

    /**
     * Prefers the layout param size, then the measured view size, both without padding.
     * A wrap-content param falls back to the display size; otherwise -1.
     */
    private fun getDimension(paramSize: Int, viewSize: Int, paddingSize: Int, isWidth: Boolean): Int {
        // For example, a 300px param with 16+16 padding gives 268. MATCH_PARENT (-1) minus the
        // padding stays negative and falls through.
        val insetParamSize = paramSize - paddingSize
        if (insetParamSize > 0) return insetParamSize

        val insetViewSize = viewSize - paddingSize
        if (insetViewSize > 0) return insetViewSize

        // Only wrap-content falls back to the display size. Every other not-yet-measured case
        // returns -1, which computePixelSize treats as not ready.
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            val dm = view.context.resources.displayMetrics
            return if (isWidth) dm.widthPixels else dm.heightPixels
        }
        return -1
    }
}
