package app.util

/**
 * A duration in whole seconds as a clock label: 75 gives "1:15", 3725 gives "1:02:05".
 */
fun formatDuration(seconds: Long): String {
    val hours = seconds / 3600
    val minutes = seconds % 3600 / 60
    val secs = seconds % 60
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, secs) else "%d:%02d".format(minutes, secs)
}
