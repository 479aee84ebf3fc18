package com.pririno.app.bookmarks

import app.bookmark.BookmarkDao
import app.bookmark.BookmarkItem
import kotlinx.coroutines.flow.Flow

/** Every stored bookmark, re-emitted on each change (BookmarkDao.observeAll). */
fun BookmarkDao.getAll(): Flow<List<BookmarkItem>> = observeAll()
