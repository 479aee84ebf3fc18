package com.pririno.app.filemanager.LocalFile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.filemanager.detail.LocalVideoPagingSource

class LocalFileViewModel(
    application: Application,
) : AndroidViewModel(application) {

    /**
     * Pages of 5 with a 5-item prefetch; the first load has the same size, because the paging source
     * keys pages by index. cachedIn keeps loaded pages for as long as this ViewModel lives.
     */
    val pagedFiles = Pager(
        config = PagingConfig(
            pageSize = 5,
            prefetchDistance = 5,
            initialLoadSize = 5
        ),
        pagingSourceFactory = { LocalVideoPagingSource(application.applicationContext) }
    ).flow
        .cachedIn(viewModelScope)

    override fun onCleared() {

    }
}
