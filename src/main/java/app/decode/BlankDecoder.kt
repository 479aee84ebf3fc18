/*
 * Consumes a source without decoding it: decode drains every byte into a discarding sink, closes
 * the source, and returns one shared empty result.
 */
package app.decode

import android.graphics.drawable.ColorDrawable
import app.cache.CacheEntry
import coil.size.Size
import pm.BlackholeSink
import pm.BufferedSource

object BlankDecoder : Decoder {

    val EMPTY_RESULT = DecodeResult(ColorDrawable(), false)
    val BLACKHOLE_SINK = BlackholeSink()

    override suspend fun decode(
        cache: CacheEntry,
        source: BufferedSource,
        size: Size,
        options: DecodeOptions,
    ) = source.use { source ->
        // Drain the whole source, discarding its bytes.
        source.readAll(BLACKHOLE_SINK)
        EMPTY_RESULT
    }

    /**
     * Returns false for every source, whatever its content.
     */
    override fun canHandle(source: BufferedSource): Boolean {
        return false
    }
}
