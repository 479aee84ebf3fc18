package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.appstate.ImageViewTimesFlow
import app.evredor.AppNavActions
import com.pririno.app.imageviewer.ImageViewerViewModel
import com.pririno.app.imageviewer.ImageViewerScreen as ImageViewerScreenContent
import kotlinx.coroutines.flow.flowOn

internal class ImageViewerScreen(private val state: AppNavActions,
    private val navController: NavHostController) : Function3<NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(it: NavBackStackEntry, composer: Composer, changed: Int) {
        val owner: ViewModelStoreOwner =
            LocalViewModelStoreOwner.current
                ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val model: ImageViewerViewModel = viewModel(owner,
            composer = composer)
        // With no fileId, no item flow is built and nothing is shown.
        val fileIdVal: String? = it.arguments?.getString("fileId")
        // toLong throws NumberFormatException for a non-numeric fileId.
        val value = if (fileIdVal == null) null else
            model.repository.dao.observeFileItem(fileIdVal.toLong())
                .flowOn(model.repository.ioDispatcher)
                .collectAsState(null,
                    null,
                    composer,
                    0,
                    1)
        // A missing "from" argument defaults to "download", which selects imageListFlow.
        val fromVal: String = it.arguments?.getString("from") ?: "download"
        // Images opened from the private folder browse the private list
        val collectAsStateResult = if (fromVal == "private") {
            model.secondImageListFlow.collectAsState(emptyList(),
                null,
                composer,
                0,
                1)
        } else {
            model.imageListFlow.collectAsState(emptyList(),
                null,
                composer,
                0,
                1)
        }
        // This checks only that a fileId was given; the item state itself is null until the DAO
        // emits.
        if (value != null) {
            ImageViewerScreenContent(fromVal,
                collectAsStateResult,
                value,
                model.onItemClick,
                state.videoAction,
                SavedArgsSupplier(navController),
                ImageViewTimesFlow(
                    model.appStateRepository.dao.appStateFlow()
                        .flowOn(model.appStateRepository.ioDispatcher)).collectAsState(0L,
                    null,
                    composer,
                    0,
                    1),
                model.onItemIdSelected,
                DismissPanelAction(state))
        }
    }
}
