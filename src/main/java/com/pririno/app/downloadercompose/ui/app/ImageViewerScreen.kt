/*
 * Renders the image viewer destination. It reads fileId and from from the back stack entry,
 * observes that file's details and the matching image list through ImageViewerViewModel, and shows
 * the viewer only when a file id is present. ImageRoute builds a new ImageViewerScreen holder on
 * each composition and invokes it with the entry.
 */
package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.appstate.ImageViewTimesFlow
import app.evredor.AppNavActions
import com.pririno.app.imageviewer.ImageViewerViewModel
import com.pririno.app.imageviewer.ImageViewerScreen as ImageViewerScreenContent
import kotlinx.coroutines.flow.flowOn

/**
 * The "image/{fileId}?idx={idx}&from={from}" destination of the nav graph.
 */
@Composable
internal fun ImageRoute(navActions: AppNavActions, navController: NavHostController, entry: NavBackStackEntry) {
    ImageViewerScreen(navActions, navController)(entry)
}

internal class ImageViewerScreen(private val state: AppNavActions,
    private val navController: NavHostController) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        val model: ImageViewerViewModel = viewModel()
        val fileIdVal: String? = it.arguments?.getString("fileId")
        // fileId arrives as text and is parsed with toLong, so it must be numeric. The details
        // state holds null until the database emits.
        val value = if (fileIdVal == null) null else
            model.repository.fileDao.observeFileItemDetails(fileIdVal.toLong())
                .flowOn(model.repository.ioDispatcher)
                .collectAsState(null)
        // A missing from argument falls back to "download", which selects the non-private list
        // below.
        val fromVal: String = it.arguments?.getString("from") ?: "download"
        // Images opened from the private folder browse the private list
        val collectAsStateResult = if (fromVal == "private") {
            model.privateImageListFlow.collectAsState(emptyList())
        } else {
            model.imageListFlow.collectAsState(emptyList())
        }
        // Only a missing fileId makes value null and skips the viewer; an id with no stored file
        // still renders, with null in the details state.
        if (value != null) {
            ImageViewerScreenContent(fromVal,
                collectAsStateResult,
                value,
                model.updateFileItemLastOpened,
                state.videoAction,
                { navController.popBackStack() },
                ImageViewTimesFlow(model.appStateRepository.getAppStateFlow()).collectAsState(0L),
                model.updateImageViewTimes,
                DismissPanelAction(state))
        }
    }
}
