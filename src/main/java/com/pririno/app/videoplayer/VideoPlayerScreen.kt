/*
 * Plays one video in full screen, picked from local, private or downloaded files, with an overlay
 * of controls. VideoPlayerScreen gets the file list and the current item from the view model
 * according to `from`, and composes Player only once that item has loaded. Player keeps the list,
 * the selected index and the current video in Compose state. Each change of the current video sets
 * the controller's source, records the open, may show an interstitial ad based on the play count,
 * and logs a play event. VideoTopBar and SidePanel appear only while the controller reports
 * controls visible or the panel open, and they call back into the controller.
 */
package com.pririno.app.videoplayer

import com.pririno.video.downloader.R
import app.analytics2.DebugLogBuffer
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.data.file.FileItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import app.videoplayer.ui.DefaultVideoPlayerController
import app.videoplayer.ui.PanelState
import app.videoplayer.ui.PauseDialog
import app.videoplayer.ui.PlaybackController
import app.videoplayer.ui.VideoPlayer
import app.videoplayer.ui.PlayerStateFactory
import app.videoplayer.ui.LocalVideoQuery
import app.videoplayer.ui.VideoPlayerStateSaver
import app.videoplayer.ui.VideoSource
import app.remoteconfig.RemoteConfigLocal.LocalRemoteConfig
import com.pririno.app.applovin.AdManager
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import screen.AutoRotation
import screen.EnterFullScreen
import screen.ExitFullScreen
import screen.LockRotation
import java.net.URL
import timber.log.Timber

/**
 * Draws the top bar over the player through zIndex and a transparent background, holding the title
 * (at most two lines), a back arrow, an optional open-in-player action and a menu button that
 * opens the side panel.
 */
@Composable
fun VideoTopBar(
    video: FileItem,
    openSidePanel: () -> Unit,
    navToDestination: () -> Unit
){
    val context = LocalContext.current

    TopAppBar(
        title = { Text(video.title, color = Color.White, maxLines = 2) },
        modifier = Modifier.fillMaxWidth(1f).zIndex(1000f).padding(top = 30.dp),
        navigationIcon = {
            IconButton(onClick = { navToDestination() }) {
                Icon(Icons.Default.ArrowBack, null)
            }
        },
        actions = {
            // Streams are only offered once their manifest is stored
            if (video.status == 200 && video.folder == 1 &&
                (if (video.mimeType == "application/dash+xml" || video.mimeType == "application/x-mpegURL")
                    video.mediaMeta?.blobPath != null
                else
                    true)
            ) {
                // OpenInPlayerAction(video, context) yields a function that is invoked right away
                // on click. For mime types other than DASH and HLS the stored-manifest check is
                // true, so only status 200 and folder 1 decide whether the button appears.
                IconButton(onClick = { OpenInPlayerAction(video, context)() }) {
                    Icon(Icons.Default.PlayCircle, null)
                }
            }
            IconButton(onClick = { openSidePanel() }) {
                Icon(Icons.Default.Menu, null)
            }
        },
        backgroundColor = Color.Transparent,
        elevation = 0.dp
    )

}


/**
 * Logs eventName with a bundle holding fixed fileType and target values and the current time in
 * milliseconds. Player calls it on the IO dispatcher with the number of the play being started.
 */
fun logVideoEvent(eventName: String, video: FileItem, ctx: Context, totalPlay: Long) {
    Timber.d("log to firebase -- $eventName")
    val referer = video.referer.ifEmpty { "" }
    if (referer.isNotEmpty()) {
        // A malformed referer is ignored here
        try {
            URL(referer).host
        } catch (e: java.net.MalformedURLException) {
            Timber.d("malformed referer: $e")
        }
    }

    val bundle = bundleOf(
        "fileType" to "video",
        "target" to "webview",
        "time" to System.currentTimeMillis()
    )
    DebugLogBuffer.logEvent(ctx, eventName, bundle)

    // For the first 20 plays a second event carries the count in its name. For example, totalPlay
    // 3 logs "videoPlay" and then "videoPlay_3", while totalPlay 21 logs only "videoPlay".
    if (eventName == "videoPlay" && totalPlay <= 20) {
        DebugLogBuffer.logEvent(ctx, "${eventName}_${totalPlay}", bundle)
    }
}

/**
 * Runs playback for one item inside a list that the user can step through. It owns the
 * controller's lifecycle and the list, index and current-video state, and it draws the player with
 * its overlays.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
fun Player(
    from: String,
    index: Int,
    viewModel: VideoPlayerViewModel,
    fileItems: List<FileItem>,
    video: FileItem,
    updateFileItemLastOpen: (FileItem) -> Unit,
    navToFiles: () -> Unit,
    playCount: State<Long>,
    incPlayCount: (Long) -> Unit,
    setPausedDialogShow: (Boolean) -> Unit,
    navToPrivateFiles: () -> Unit,
) {
    val defaultAdMod = LocalRemoteConfig.current.defaultAdMod
    val adModRules = LocalRemoteConfig.current.adModRules

    val context = LocalContext.current
    val controllerScope = rememberCoroutineScope()
    // The saver lets the controller survive recreation of the composition. On first composition
    // PlayerStateFactory builds it with a null third argument.
    val controller: PlaybackController = rememberSaveable(
        context,
        controllerScope,
        saver = VideoPlayerStateSaver(context, controllerScope),
        init = PlayerStateFactory(context, controllerScope, null)
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Saved across recreation. It is set to true before navigating away, so that the recomposition
    // still pending exits full screen instead of entering it again.
    val exited = rememberSaveable { mutableStateOf(false) }
    if (exited.value) {
        ExitFullScreen(LocalView.current)
    } else {
        EnterFullScreen(LocalView.current)
    }

    // Back behaves like the top bar's arrow: it returns to private files when `from` is "private"
    // and to the files screen otherwise.
    BackHandler {
        exited.value = true
        (if (from == "private") navToPrivateFiles else navToFiles)()
    }

    // Holds a copy of fileItems. Its size goes to VideoPlayer, and the previous and next actions
    // read items from it by index.
    val allLocalVideos = remember { mutableStateListOf<FileItem>() }

    // Built from `video` only on first composition, so a later `video` argument does not replace
    // it. The previous and next actions receive this State and write to it, which restarts the
    // effect keyed on currentVideo.
    val currentVideoState = remember { mutableStateOf(video) }
    var currentVideo by currentVideoState
    val scope = rememberCoroutineScope()
    // -1 means the current video has not been found in the list. The value is saved across
    // recreation.
    val selectedIndexState = rememberSaveable { mutableStateOf(-1) }
    var selectedIndex by selectedIndexState
    // Starts at the screen's index. The navigation actions can change it, which re-runs the
    // local-mode index search below.
    val pageState = remember { mutableStateOf(index) }
    val page by pageState
    val eventContext = LocalContext.current

    // Copies each new fileItems list, so a list that arrives after the video still fills it.
    LaunchedEffect(fileItems) {
        allLocalVideos.clear()
        allLocalVideos.addAll(fileItems)
        if (from != "local") {
            // Matches by fileItemId and yields -1 when the current video is not in the new list.
            selectedIndex = allLocalVideos.indexOfFirst { it.fileItemId == currentVideo.fileItemId }
        }
    }

    // In local mode the loop keeps the last item whose fileItemId matches. If nothing matches,
    // selectedIndex keeps its old value instead of becoming -1.
    LaunchedEffect(allLocalVideos, page) {
        if (from == "local") {
            for (i in 0 until allLocalVideos.size) {
                if (currentVideo.fileItemId == allLocalVideos[i].fileItemId) {
                    selectedIndex = i
                }
            }
        }
    }

    LaunchedEffect(currentVideo) {
        if (from != "local") {
            // Unlike the two effects above, this matches with FileItem equality rather than by
            // fileItemId.
            selectedIndex = allLocalVideos.indexOf(currentVideo)
        }

        // Only the file name is encoded, the directory separators stay
        val slash = currentVideo.path.lastIndexOf("/")
        // With path "/storage/a b/My clip.mp4", prefix is "/storage/a b/" and the encoded name is
        // "My%20clip.mp4". With no slash, lastIndexOf gives -1, the prefix is empty and the whole
        // path gets encoded.
        val prefix = currentVideo.path.substring(0, slash + 1)
        val fileName = currentVideo.path.substring(slash + 1)
        val videoSource = prefix + Uri.encode(fileName)
        Timber.d("ori_path: ${currentVideo.path}")
        Timber.d("path: $videoSource")

        // Every video, local ones included, is handed to the controller as a Network source built
        // from the encoded path.
        controller.setSource(VideoSource.Network(videoSource, currentVideo))
        updateFileItemLastOpen(currentVideo)

        Timber.d("playcount: ${playCount.value}")

        // adModRules is a JSON array of objects with "reg" and "mod". The first rule whose regex
        // occurs anywhere in the referer sets the ad period. A parse error leaves defaultAdMod
        // unless a rule has already matched.
        var showAdMod: Long = defaultAdMod
        try {
            val json = JSONArray(adModRules)
            for (i in 0 until json.length()) {
                val config = json.getJSONObject(i)
                val reg = config.getString("reg")
                val mod = config.getLong("mod")
                if (Regex(reg).containsMatchIn(currentVideo.referer)) {
                    showAdMod = mod
                    break
                }
            }
        } catch (e: Exception) {
            Timber.d("parse config occur exception: $e")
        }

        Timber.d("showAdMod: $showAdMod")
        // The ad shows on every showAdMod-th play. For example, with mod 3 and playCount 5 the
        // result is (5 + 1) % 3 = 0, so the interstitial is shown.
        val adTurn = (playCount.value + 1) % showAdMod
        if (adTurn == 0L) {
            AdManager.showInterstitialAd("VideoPlayerScreen")
        }
        // The event is logged before the count is stored. Both use playCount.value + 1, the number
        // of the play now starting.
        scope.launch {
            withContext(Dispatchers.IO) {
                logVideoEvent("videoPlay", currentVideo, eventContext, playCount.value + 1)
            }
            incPlayCount(playCount.value + 1)
        }
    }

    // Pauses playback whenever the lifecycle owner pauses. On disposal, including when Player
    // leaves composition, the observer is removed and the controller released.
    DisposableEffect(controller, lifecycleOwner) {
        val observer = object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                controller.pause()
            }
        }

        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            controller.release()
        }
    }

    // Throws IllegalArgumentException for any other PlaybackController. After this check the
    // compiler smart-casts controller, so the collect calls below compile.
    require(controller is DefaultVideoPlayerController) {
        "Use [rememberVideoPlayerController] to create an instance of [VideoPlayerController]"
    }

    // Each collect returns a State read from the controller, so changes recompose this function.
    val showControls = controller.collect { controlsVisible }
    val sidePanel = controller.collect { sidePanelOpened }

    // Animates between 0 and 1 over 250 ms each time the controls are shown or hidden.
    val alpha = remember { Animatable(0f) }
    // These strings are only the side panel's highlighted choices. They start at "1.0" and
    // "contain", and the controller calls in SidePanel are what change playback.
    val (speedVal, setSpeedVal) = remember { mutableStateOf("1.0") }
    val (mode, setMode) = remember { mutableStateOf("contain") }

    LaunchedEffect(showControls.value) {
        alpha.animateTo(
            if (showControls.value) 1f else 0f,
            tween(durationMillis = 250, easing = FastOutLinearInEasing)
        )
    }

    // The screen follows the device's rotation unless the controller reports rotation as locked.
    if (!controller.collect { isRotationLocked }.value) {
        Timber.tag("wt---")
        Timber.d("invoke")
        AutoRotation()
    } else {
        LockRotation()
    }

    Scaffold {
        Box {
            if (showControls.value) {
                // Shown only while the controls are visible. Its back arrow does the same as the
                // BackHandler above.
                VideoTopBar(
                    video = currentVideo,
                    openSidePanel = { controller.openSidePanel() },
                    navToDestination = {
                        exited.value = true
                        (if (from == "private") navToPrivateFiles else navToFiles)()
                    }
                )
            }
            // Gets the current selectedIndex and the list size along with the two navigation
            // actions, plus setPausedDialogShow from VideoPlayerScreen.
            VideoPlayer(
                controller,
                selectedIndex,
                allLocalVideos.size,
                // With selectedIndex at -1 "previous" does nothing, while "next" moves to index 0 if
                // the list is not empty. In local mode each step reloads the window around the new
                // position.
                PreviousVideoAction(allLocalVideos, from, viewModel, selectedIndexState, currentVideoState, pageState),
                NextVideoAction(allLocalVideos, from, viewModel, selectedIndexState, currentVideoState, pageState),
                setPausedDialogShow,
                Modifier.fillMaxSize()
            )
            // Any PanelState other than Closed keeps the panel composed.
            if (sidePanel.value != PanelState.Closed) {
                SidePanel(
                    Modifier.align(Alignment.BottomEnd),
                    controller,
                    speedVal,
                    setSpeedVal,
                    mode,
                    setMode
                )
            }
        }
    }
}

/**
 * Offers playback speed and resize choices. Each tap first updates the caller's label state, which
 * draws the chosen item in red, and then applies the choice through the controller.
 */
@Composable
fun SidePanel(
    modifier: Modifier,
    controller: PlaybackController,
    speed: String,
    setSpeed: (String) -> Unit,
    mode: String,
    setMode: (String) -> Unit
) {
    // The caller aligns the panel to the bottom end. It fills the full height and three quarters
    // of the width over a half-transparent black background.
    Box(
        modifier = modifier
            .padding(start = 16.dp)
            .zIndex(1000f)
            .fillMaxHeight()
            .fillMaxWidth(0.75f)
            .background(Color.Black.copy(alpha = 0.5f))
            // Consume presses so they don't reach the player underneath
            .pointerInput(Unit) {
                detectTapGestures(onPress = {})
            }
    ) {
        Column(modifier = Modifier.padding(top = 30.dp)) {
            Text(stringResource(R.string.video_player_speed_title), color = Color.LightGray)
            Row(
                modifier = Modifier.padding(6.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Each label string must equal the value passed to setSpeed, because the red
                // highlight compares strings, not the float given to the controller.
                Text(
                    "0.5",
                    Modifier.clickable {
                        setSpeed("0.5")
                        controller.setPlaybackSpeed(0.5f)
                    },
                    color = if (speed == "0.5") Color.Red else Color.White
                )
                Text(
                    "0.75",
                    Modifier.clickable {
                        setSpeed("0.75")
                        controller.setPlaybackSpeed(0.75f)
                    },
                    color = if (speed == "0.75") Color.Red else Color.White
                )
                Text(
                    "1.0",
                    Modifier.clickable {
                        setSpeed("1.0")
                        controller.setPlaybackSpeed(1.0f)
                    },
                    color = if (speed == "1.0") Color.Red else Color.White
                )
                Text(
                    "1.5",
                    Modifier.clickable {
                        setSpeed("1.5")
                        controller.setPlaybackSpeed(1.5f)
                    },
                    color = if (speed == "1.5") Color.Red else Color.White
                )
                Text(
                    "2.0",
                    Modifier.clickable {
                        setSpeed("2.0")
                        controller.setPlaybackSpeed(2.0f)
                    },
                    color = if (speed == "2.0") Color.Red else Color.White
                )
            }
            Text(stringResource(R.string.video_player_resize_title), color = Color.LightGray)
            Row(
                modifier = Modifier.padding(6.dp).fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Labels map to ExoPlayer resize modes as follows: contain to FIT, cover to
                // FIXED_HEIGHT, stretch to FILL, and none to FIXED_WIDTH.
                Text(
                    stringResource(R.string.video_player_resize_contain),
                    Modifier.clickable {
                        setMode("contain")
                        controller.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
                    },
                    color = if (mode == "contain") Color.Red else Color.White
                )
                Text(
                    stringResource(R.string.video_player_resize_cover),
                    Modifier.clickable {
                        setMode("cover")
                        controller.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT)
                    },
                    color = if (mode == "cover") Color.Red else Color.White
                )
                Text(
                    stringResource(R.string.video_player_resize_stretch),
                    Modifier.clickable {
                        setMode("stretch")
                        controller.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
                    },
                    color = if (mode == "stretch") Color.Red else Color.White
                )
                Text(
                    stringResource(R.string.video_player_resize_none),
                    Modifier.clickable {
                        setMode("none")
                        controller.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH)
                    },
                    color = if (mode == "none") Color.Red else Color.White
                )
            }
        }
    }
}

/**
 * Loads the file list and the current item for the given source, and shows the player once the
 * item is available. The pause dialog is always composed, and Player toggles it through
 * setPausedDialogShow.
 */
@Composable
fun VideoPlayerScreen(
    from: String = "download",
    index: Int = 0,
    viewModel: VideoPlayerViewModel,
    id: String?,
    path: String?,
    updateFileItemLastOpen: (FileItem) -> Unit,
    navToFiles: () -> Unit,
    playCount: State<Long>,
    incPlayCount: (Long) -> Unit,
    navToPrivateFiles: () -> Unit,
) {
    val (pausedDialogShow, setPausedDialogShow) = remember { mutableStateOf(false) }

    val fileItems: List<FileItem>
    val video: FileItem?
    if (from == "local") {
        // Runs on every recomposition of this function. The argument is one less than the index
        // but never below zero: index 5 queries 4, index 0 queries 0.
        fileItems = viewModel.queryVideos(if (index == 0) 0 else index - 1)
        video = if (id != null) {
            // A non-numeric id makes toLong throw NumberFormatException.
            val fileId = id.toLong()
            val contentUri = Uri.parse(path)
            // Collected with an initial null, so Player stays hidden until the flow emits an item.
            flow<FileItem?> {
                LocalVideoQuery(viewModel, fileId, contentUri)
            }.collectAsState(initial = null).value
        } else {
            null
        }
    } else {
        fileItems = if (from == "private") {
            // Starts as an empty list until the view model's flow emits. The fileItems effect in
            // Player then copies each new list.
            viewModel.privateFiles.collectAsState(initial = emptyList()).value
        } else {
            viewModel.downloadFiles.collectAsState(initial = emptyList()).value
        }
        video = if (id == null) {
            null
        } else {
            val fileId = id.toLong()
            // Observes the item's details on the repository's IO dispatcher and yields null until
            // the first emission.
            viewModel.repository.fileDao.observeFileItemDetails(fileId)
                .flowOn(viewModel.repository.ioDispatcher)
                .collectAsState(initial = null).value
        }
    }

    // Player joins composition only with a non-null video. If the video becomes null again, Player
    // leaves composition and its disposal releases the controller.
    if (video != null) {
        Player(
            from,
            index,
            viewModel,
            fileItems,
            video,
            updateFileItemLastOpen,
            navToFiles,
            playCount,
            incPlayCount,
            setPausedDialogShow,
            navToPrivateFiles
        )
    }

    PauseDialog(pausedDialogShow, setPausedDialogShow)
}
