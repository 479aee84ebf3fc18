/*
 * Holds a url string as observable Compose state, starting empty, beside a repository.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.appstate.AppStateRepository

class EvreDorViewModel(
    val appStateRepository: AppStateRepository
) : ViewModel() {
    var clipUrl= mutableStateOf("")

}
