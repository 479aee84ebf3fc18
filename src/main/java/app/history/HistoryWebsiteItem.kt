/*
 * One history row holding an id, the visited URL and a creation timestamp; @JvmField exposes these
 * as plain fields.
 */
package app.history

data class HistoryWebsiteItem(
        @JvmField
        val historyWebsiteItemId: Long,
        @JvmField
        val url: String,
        @JvmField
        val createTs: Long,
)
