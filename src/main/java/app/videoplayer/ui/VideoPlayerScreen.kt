package app.videoplayer.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

/**
 * The default factory throws, so reading this local outside a provider fails instead of yielding a
 * placeholder controller. A static local recomposes the whole provided subtree when its value
 * changes.
 */
public val LocalVideoPlayerController: ProvidableCompositionLocal<DefaultVideoPlayerController> =
    staticCompositionLocalOf(ControllerNotInitialized)

/**
 * Composable function that wraps a [PlayerView], along with the Compose
 * controls implemented in [MediaControlButtons].
 *
 * @param videoPlayerController The [PlaybackController] instance; it must be a [DefaultVideoPlayerController].
 * @param currentIndex The index of the playing item in the list; -1 when it is not in the list.
 * @param itemCount The number of items in the list.
 * @param playPrev Called to play the previous item.
 * @param playNext Called to play the next item.
 * @param setPausedDialogShow Called when the dialog visible state is changed.
 * @param modifier The modifier for this composable.
 * @param showSideListPanel Whether to show the side list panel button.
 * @param showSettingPanel Whether to show the setting panel button.
 * @param backgroundColor The color of video player background and the fill color of [PlayerView].
 */
@Composable
public fun VideoPlayer(
    videoPlayerController: PlaybackController,
    currentIndex: Int,
    itemCount: Int,
    playPrev: () -> Unit,
    playNext: () -> Unit,
    setPausedDialogShow: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    showSideListPanel: Boolean = true,
    showSettingPanel: Boolean = true,
    backgroundColor: Color = Color.Black,
) {
    // Throws IllegalArgumentException for any other implementation. The smart cast lets the code
    // below reach backgroundColor, playerView and stateFlow.
    require(videoPlayerController is DefaultVideoPlayerController) {
        "Use [rememberVideoPlayerController] to create an instance of [VideoPlayerController]"
    }

    // Runs after every successful composition, so the controller always mirrors the latest
    // arguments. The color is stored even while playerView is still null.
    SideEffect {
        videoPlayerController.backgroundColor = backgroundColor.toArgb()
        videoPlayerController.playerView?.setBackgroundColor(videoPlayerController.backgroundColor)
        videoPlayerController.stateFlow.update { copy(showSideListPanelButton = showSideListPanel) }
        videoPlayerController.stateFlow.update { copy(showSettingPanelButton = showSettingPanel) }
    }

    // Children get white as their default content color unless they override it.
    CompositionLocalProvider(
        LocalContentColor provides Color.White,
        LocalVideoPlayerController provides videoPlayerController
    ) {
        // The background comes before the caller's modifier, so any padding from it insets the
        // content, not the background.
        Box(
            modifier = Modifier
                .background(color = backgroundColor, shape = RectangleShape)
                .then(modifier)
        ) {
            // Box draws children in order, so each later child sits above this view, with the
            // overlay on top.
            PlayerView(modifier = Modifier.fillMaxSize(), update = ControllerFactory(videoPlayerController))

            // Occupies the whole box above the player view.
            PlaceHolder(modifier = Modifier.matchParentSize())

            MediaControlButtons(
                modifier = Modifier.matchParentSize(),
                currentIndex = currentIndex,
                itemCount = itemCount,
                playPrev = playPrev,
                playNext = playNext,
                setPausedDialogShow = setPausedDialogShow
            )

            FullScreenButton(modifier = Modifier.align(Alignment.BottomEnd))

            ControlsOverlay(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(10.dp)
            )
        }
    }
}
