package app.util

import java.io.File
import java.util.UUID

/**
 * Names for a new download's file or folder: a random name when the page gave none, names cut to a
 * length limit, and the file for a name and extension.
 */
object FileNameUtils {
    fun randomName(): String = UUID.randomUUID().toString().substring(0, 8)

    /** The name (a random one when null or empty) cut to at most maxLen characters. */
    fun truncateName(name: String?, maxLen: Int): String =
        (if (name.isNullOrEmpty()) randomName() else name).take(maxLen)

    /** Cuts the builder to at most maxLen characters. */
    fun trimName(name: StringBuilder, maxLen: Int) {
        if (name.length > maxLen) name.setLength(maxLen)
    }

    fun resolveFile(dir: File, name: String, ext: String): File = File(dir, "$name.$ext")
}
