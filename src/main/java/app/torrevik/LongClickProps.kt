/*
 * Holds long-click details; time defaults to the creation moment in epoch milliseconds.
 */
package app.torrevik

data class LongClickProps(
    val type: Int,
    val title: String?,
    val src: String?,
    val img: String?,
    val referer: String?,
    val time: Long = System.currentTimeMillis()
)
