package app.history

/**
 * On revisits, createTs is replaced while the id and url come from the stored row.
 */
data class HistoryWebsiteItem(
        val historyWebsiteItemId: Long,
        val url: String,
        val createTs: Long,
)
