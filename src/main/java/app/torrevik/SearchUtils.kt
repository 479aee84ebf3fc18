/*
 * Turns address-bar input into a URL to load and picks the URL a page should display. Input is
 * treated as an address or as a search term, and a fixed list supplies default bookmarks.
 */
package app.torrevik

import app.bookmark.BookmarkItem
import app.settings.SearchEngine
import java.net.URLEncoder

/**
 * Fixed bookmark entries with ids 1 to 8, each pairing a title and start URL with a favicon asset
 * path.
 */
val popularSites = listOf(
    BookmarkItem(1, "ReelShort", "https://www.reelshort.com", "favicons/reelshort.png"),
    BookmarkItem(2, "Vimeo", "https://vimeo.com/watch", "favicons/vimeo.png"),
    BookmarkItem(3, "Twitter", "https://mobile.twitter.com/", "favicons/twitter.png"),
    BookmarkItem(4, "Tiktok", "https://www.tiktok.com/", "favicons/tiktok.png"),
    BookmarkItem(5, "Dailymotion", "https://www.dailymotion.com/", "favicons/dailymotion.png"),
    BookmarkItem(6, "Google", "https://www.google.com/", "favicons/google.png"),
    BookmarkItem(7, "Facebook", "https://m.facebook.com/", "favicons/facebook.png"),
    BookmarkItem(8, "Instagram", "https://www.instagram.com/", "favicons/instagram.png"),
)

fun buildUrl(query: String?, searchEngine: SearchEngine): String {
    return if (query != null && !query.contains(" ") && query.contains(".")) {
        if (!query.startsWith("http")) "https://$query" else query
    } else {
        // A null query is encoded as an empty string. URLEncoder uses form encoding, so a space
        // becomes '+'. The engine's url is the format string, and the encoded query is its only
        // argument.
        String.format(searchEngine.url, URLEncoder.encode(query.orEmpty(), "utf-8"))
    }
}

// Prefers the WebView's live URL, falls back to the state's URL, and shows about:blank as empty.
fun currentUrl(state: WebViewState): String {
    val url: String = if (state.webView?.url.isNullOrEmpty() || state.webView?.url == "about:blank") state.url else state.webView?.url ?: "about:blank"
    return if (url == "about:blank") "" else url
}
