/*
 * Declares a Coil-keyed bitmap memory cache with lookup, insertion, removal by bitmap and
 * trimming.
 */
package app.image.cache

import android.graphics.Bitmap
import coil.memory.MemoryCache

interface BitmapMemoryCache {

    fun get(key: MemoryCache.Key): MemoryCache.Value?

    fun set(key: MemoryCache.Key, bitmap: Bitmap, isSampled: Boolean, size: Int)

    fun remove(value: Bitmap): Boolean

    fun trimMemory(level: Int)
}
