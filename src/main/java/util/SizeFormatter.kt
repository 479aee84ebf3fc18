package util

/**
 * A size in bytes as short text, as formatInfo writes it: 1536 gives "1.5 KB".
 */
object SizeFormatter {
    fun formatSize(bytes: Long): CharSequence = formatInfo(bytes)
}
