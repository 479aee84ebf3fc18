package app.bookmark

import kotlinx.coroutines.CoroutineScope

// The bookmarks screen's database steps, each a block run by withContext on the repository's dispatcher.

/** Deletes one stored bookmark by id. */
@Suppress("FunctionName")
fun BookmarkDeleteCoroutine(repository: BookmarkRepository, id: Long): suspend CoroutineScope.() -> Unit =
    { repository.delete(id) }

/** Stores an edited bookmark. */
@Suppress("FunctionName")
fun BookmarkUpdateCoroutine(repository: BookmarkRepository, bookmark: BookmarkItem): suspend CoroutineScope.() -> Unit =
    { repository.update(bookmark) }
