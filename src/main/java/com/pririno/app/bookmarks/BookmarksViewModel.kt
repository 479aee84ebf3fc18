package com.pririno.app.bookmarks

import androidx.lifecycle.ViewModel
import app.bookmark.BookmarkItem
import bookmark.BookmarkRepository
import nl.f_2
import nl.h_2
import u0.v_2

class BookmarksViewModel(private val bookmarkRepository: BookmarkRepository) : ViewModel() {

    /**
     * Built from the full bookmark list in the DAO and the repository's dispatcher.
     */
    val bookmarks: f_2<List<BookmarkItem>> = h_2.n(bookmarkRepository.bookmarkDao.getAll(), bookmarkRepository.dispatcher)

    val bookmarkSelection = v_2<BookmarkItem>()

}
