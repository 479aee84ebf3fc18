package app.torrevik

import app.bookmark.BookmarkItem
import app.settings.SearchEngine

/**
 * The address helpers of SearchUtils.kt as an object, the form the address bar and MainActivity call.
 */
object SearchUtils {
    /** A typed address as is (https added), other words as a search with the engine. */
    fun searchUrl(query: String?, searchEngine: SearchEngine): String = app.torrevik.buildUrl(query, searchEngine)

    fun buildUrl(query: String?, searchEngine: SearchEngine): String = app.torrevik.buildUrl(query, searchEngine)

    fun currentUrl(state: WebViewState): String = app.torrevik.currentUrl(state)

    val popularSites: List<BookmarkItem> get() = app.torrevik.popularSites
}
