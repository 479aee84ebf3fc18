/*
 * Pools bitmaps keyed by allocationByteCount. put files each bitmap in entries under its size and
 * adds one to that size's count in sizes. get and removeLast take a bitmap out of entries and then
 * call decrementSize, so the two maps stay in step. sizes is a TreeMap so that ceilingKey can find
 * the smallest stored size at or above a request. A size key is removed once its count would reach
 * zero.
 */
package app.cache

import android.graphics.Bitmap
import app.collect.LinkedMultimap
import java.util.TreeMap
import j6.a_2

/**
 * Holds bitmaps grouped by their allocationByteCount size; sizes counts the bitmaps under each key, so both must
 * change together.
 */
class SizeStrategy : BitmapPool {
    private val entries = LinkedMultimap<Int, Bitmap>()
    private val sizes: TreeMap<Int, Int> = TreeMap<Int, Int>()

    override fun getKey(width: Int, height: Int, config: Bitmap.Config): String {
        return "[${width * height * a_2.b(config)}]"
    }

    override fun getBitmapKey(bitmap: Bitmap): String {
        return "[${bitmap.allocationByteCount.toString()}]"
    }

    override fun put(bitmap: Bitmap) {
        val size: Int = bitmap.allocationByteCount

        entries.put2(size, bitmap)

        val current = sizes[size]
        sizes[size] = if (current == null) 1 else current + 1
    }

    override fun get(width: Int, height: Int, config: Bitmap.Config): Bitmap? {
        val size: Int = a_2.b(config) * width * height

        // Allow oversized bitmaps to avoid too many cache miss
        var result: Int? = sizes.ceilingKey(size)
        // This accepts a larger stored size only up to four times the request. For a request of
        // 1000, a stored 3000 is used, but a stored 5000, or no larger key, falls back to the
        // exact size 1000, where popValue may yield null.
        if (result == null || result > size * 4) {
            result = size
        }

        // Get the bitmap from cache
        val bitmap: Bitmap? = entries.popValue(result)
        if (bitmap != null) {
            // Counts change only when a bitmap actually came out, because decrementSize needs the
            // key to be present.
            decrementSize(result)
            bitmap.reconfigure(width, height, config)
        }
        return bitmap
    }

    private fun decrementSize(size: Int) {
        // getValue throws if the size is absent, so callers pass only sizes of bitmaps they just
        // removed.
        val current: Int = sizes.getValue(size)
        if (current == 1) {
            sizes.remove(size)
        } else {
            sizes[size] = current - 1
        }
    }

    override fun removeLast(): Bitmap? {
        val removed = entries.pollFirst()
        if (removed != null) {
            decrementSize(removed.allocationByteCount)
        }
        return removed
    }

    override fun toString(): String {
        return "SizeStrategy: entries=" + entries + ", sizes=" + sizes
    }
}
