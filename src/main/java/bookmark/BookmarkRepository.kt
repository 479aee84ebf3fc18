package bookmark

/** The bookmark repository (app.bookmark.BookmarkRepository) as the bookmarks view model imports it. */
typealias BookmarkRepository = app.bookmark.BookmarkRepository
