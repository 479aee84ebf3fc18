package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.videoplayer.VideoPlayerScreen
import com.pririno.app.videoplayer.VideoPlayerViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.flowOn
import app.evredor.AppNavActions
import app.appstate.PlayTimesFlow

/**
 * Route for the video player; arguments are read from the back-stack entry on every composition.
 */
class VideoPlayerRoute(private val navigator: NavHostController, private val callbacks: AppNavActions) {
  @Composable
  operator fun invoke(backstackEntry: NavBackStackEntry) {
    val viewModel = viewModel<VideoPlayerViewModel>()
    val args = backstackEntry.arguments
    val fileId = args?.getString("fileId")
    val path = args?.getString("path")
    // Missing arguments or a missing "idx" give index 0; a non-numeric "idx" makes toInt() throw
    // NumberFormatException.
    val index = args?.getString("idx")?.toInt() ?: 0
    val from = args?.getString("from") ?: "download"

    val playTimesUseCase = viewModel.playTimesUseCase
    // flowOn runs the repository reads on the use case's I/O dispatcher; the screen sees 0 until
    // the first value arrives.
    val playTimesFlow = PlayTimesFlow(
      playTimesUseCase.appStateRepository.getPlayTimes().flowOn(playTimesUseCase.ioDispatcher)
    )

    VideoPlayerScreen(
      videoElementType = from,
      index = index,
      viewModel = viewModel,
      fileId = fileId,
      folder = path,
      listener = viewModel.onItemSelected,
      onBackAction = OpenMainScreenAction(navigator),
      playTimes = playTimesFlow.collectAsState(initial = 0L),
      onPlayTimesUpdated = viewModel.onPlayTimesUpdated,
      enabledPrivateFiles = {callbacks.privateFilesAction.invoke(false)}
    )
  }
}
