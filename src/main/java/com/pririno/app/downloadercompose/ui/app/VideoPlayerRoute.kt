package com.pririno.app.downloadercompose.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pririno.app.videoplayer.VideoPlayerScreen
import com.pririno.app.videoplayer.VideoPlayerViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.evredor.AppNavActions
import app.appstate.PlayTimesFlow

/**
 * The "video/{fileId}?idx={idx}&path={path}&from={from}" destination of the nav graph.
 */
@Composable
internal fun VideoRoute(navController: NavHostController, navActions: AppNavActions, entry: NavBackStackEntry) {
  VideoPlayerRoute(navController, navActions)(entry)
}

/**
 * Route for the video player; arguments are read from the back-stack entry on every composition.
 */
internal class VideoPlayerRoute(private val navigator: NavHostController, private val callbacks: AppNavActions) {
  @Composable
  operator fun invoke(backstackEntry: NavBackStackEntry) {
    val viewModel = viewModel<VideoPlayerViewModel>()
    val args = backstackEntry.arguments
    val fileId = args?.getString("fileId")
    val path = args?.getString("path")
    // The graph declares "idx" as an Int; missing arguments give index 0.
    val index = args?.getInt("idx") ?: 0
    val from = args?.getString("from") ?: "download"

    // The repository reads the app state on its I/O dispatcher; the screen sees 0 until the first
    // value arrives.
    val playTimesFlow = PlayTimesFlow(viewModel.appStateRepository.getAppStateFlow())

    VideoPlayerScreen(
      from = from,
      index = index,
      viewModel = viewModel,
      id = fileId,
      path = path,
      updateFileItemLastOpen = viewModel.updateFileItemLastOpened,
      navToFiles = OpenMainScreenAction(navigator),
      playCount = playTimesFlow.collectAsState(initial = 0L),
      incPlayCount = viewModel.updatePlayTimes,
      navToPrivateFiles = {callbacks.privateFilesAction.invoke(false)}
    )
  }
}
