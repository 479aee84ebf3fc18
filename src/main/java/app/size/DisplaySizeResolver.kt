/*
 * Resolves an image size equal to the context's display width and height in pixels, read afresh on
 * each call; equality and hashing use only the context.
 */
package app.size

import android.content.Context
import coil.size.Size as PixelSize
import coil.size.Size

/** A [SizeResolver] that computes the size of the current display. */
class DisplaySizeResolver(private val context: Context) : SizeResolver {

    override suspend fun resolveSize(): Size {
        val displayMetrics = context.resources.displayMetrics
        return PixelSize(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    override fun equals(other: Any?) = other is DisplaySizeResolver && context == other.context

    override fun hashCode() = context.hashCode()

    override fun toString() = "DisplaySizeResolver(context=$context)"
}
