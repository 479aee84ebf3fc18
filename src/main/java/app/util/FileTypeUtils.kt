package app.util

/**
 * Tells file kinds apart by the name's extension, ignoring case: "a/b.JPG" is an image.
 */
object FileTypeUtils {
    private val imageExtensions = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif")

    fun isImage(path: String): Boolean = path.substringAfterLast('/').substringAfterLast('.', "").lowercase() in imageExtensions
}
