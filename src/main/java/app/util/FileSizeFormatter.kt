package app.util

import util.SizeFormatter

/** A byte count as a short size text (util.SizeFormatter), as the source cards show it. */
object FileSizeFormatter {
    fun format(bytes: Long): String = SizeFormatter.formatSize(bytes).toString()
}
