package util

/**
 * A file size in bytes as the secondary line of a file row: 1536 gives "1.5 KB", 5242880 "5.0 MB".
 */
fun formatInfo(bytes: Long): CharSequence {
    if (bytes < 1024) return "$bytes B"
    val units = "KMGT"
    var value = bytes / 1024.0
    var unit = 0
    while (value >= 1024 && unit < units.length - 1) {
        value /= 1024
        unit++
    }
    return "%.1f %sB".format(value, units[unit])
}
