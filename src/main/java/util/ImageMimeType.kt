package util

/**
 * True for image types such as "image/jpeg"; null or any other type is not an image.
 */
fun isImageMimeType(mimeType: String?): Boolean = mimeType?.startsWith("image/") == true
