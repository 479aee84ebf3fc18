package app.size

import coil.size.Size

/** Resolves the image size from layout constraints, device configuration, etc. */
interface SizeResolver {

    /** Return the current image [Size]. */
    suspend fun resolveSize(): Size
}
