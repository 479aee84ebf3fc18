/*
 * Resolves to the fixed size passed in, without suspending; equality and hashing follow that size
 * alone.
 */
package app.size

import coil.size.Size

/** A [SizeResolver] that returns the [size]. */
class RealSizeResolver(private val size: Size) : SizeResolver {

    override suspend fun resolveSize() = size

    override fun equals(other: Any?) = other is RealSizeResolver && size == other.size

    override fun hashCode() = size.hashCode()

    override fun toString() = "RealSizeResolver(size=$size)"
}
