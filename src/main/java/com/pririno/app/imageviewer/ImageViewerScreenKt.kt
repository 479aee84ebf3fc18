/*
 * Shows a full-screen, swipeable viewer for a list of file items, with pinch zoom, a title and
 * author overlay, and hidden system bars. ImageViewerScreen holds the saveable overlay and bar
 * flags, hides the bars, handles back and hides the bars again on resume. Once the selected item
 * is non-null, it hands that item to Render. Render positions a HorizontalPager on that item, and
 * on each page change it resets zoom, raises the shared view count and may show an interstitial ad
 * every adInterval views. TopBar and ImageInfo draw the per-page overlay, while findWindow finds
 * the Activity window that HideSystemBars and ShowSystemBars change.
 */
package com.pririno.app.imageviewer

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import coil.compose.rememberImagePainter
import com.pririno.app.applovin.AdManager
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import app.data.file.FileItem
import settings.LocalAppSettings

/**
 * Draws the bottom overlay for one item: a round 40 dp avatar with a white 2 dp ring and the
 * author's name, shown only when author is non-null, then the title in at most three lines.
 */
@Composable
fun ImageInfo(image: FileItem) {
    Column(modifier = Modifier.padding(20.dp)) {
        if (image.author != null) {
            Row {
                Image(
                    painter = rememberImagePainter(image.author?.avatar),
                    contentDescription = "",
                    modifier = Modifier
                        .width(40.dp)
                        .height(40.dp)
                        .clip(RoundedCornerShape(50))
                        .border(2.dp, Color.White, RoundedCornerShape(50))
                )
                // A null author name falls back to an empty label, so the row still shows the
                // avatar.
                Text(
                    text = image.author?.name ?: "",
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .align(Alignment.CenterVertically),
                    color = Color.White
                )
            }
        }
        Text(
            text = image.title,
            modifier = Modifier.padding(start = 10.dp, top = 5.dp),
            color = Color.White,
            maxLines = 3
        )
    }
}

/**
 * Transparent top bar drawn above the pager page with zIndex 1000, showing the item's title, a
 * back icon that calls navToDestination, and a download action only when the item qualifies.
 */
@Composable
fun TopBar(image: FileItem, navToDestination: () -> Unit) {
    // Read during composition and handed to ImageActionLambda, which builds the download click
    // handler.
    val context = LocalContext.current
    TopAppBar(
        title = {
            Text(text = image.title, color = Color.White, maxLines = 2)
        },
        modifier = Modifier
            .fillMaxWidth(1f)
            .zIndex(1000f)
            .padding(top = 30.dp),
        navigationIcon = {
            IconButton(onClick = { navToDestination() }) {
                Icon(Icons.Default.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            // streams só podem ser baixados quando têm a informação do stream
            val downloadable = if (image.status == 200 && image.folder == 1) {
                // Only items with status 200 and folder 1 can show the button. Among those, the
                // two streaming MIME types also need a non-null mediaMeta.blobPath, and any other
                // type qualifies directly. For example, status 200, folder 1 and video/mp4 gives
                // true, but the same with application/dash+xml and no mediaMeta gives false.
                if (image.mimeType == "application/dash+xml" || image.mimeType == "application/x-mpegURL") {
                    image.mediaMeta?.blobPath != null
                } else {
                    true
                }
            } else {
                false
            }
            if (downloadable) {
                IconButton(onClick = ImageActionLambda(context, image)) {
                    Icon(Icons.Default.Download, contentDescription = null)
                }
            }
        },
        backgroundColor = Color.Transparent,
        elevation = 0.dp
    )
}

/**
 * Owns the overlay and system-bar flags, which rememberSaveable keeps across configuration
 * changes, and leaves the Scaffold body empty while image.value is null.
 */
@Composable
fun ImageViewerScreen(
    source: String = "download",
    images: State<List<FileItem>>,
    image: State<FileItem?>,
    updateFileItemLastOpen: (FileItem) -> Unit,
    navToVideoPlayer: (videoId: String, path: String, idx: Int, from: String) -> Unit,
    navBack: () -> Boolean,
    imageViewCount: State<Long>,
    incImageViewCount: (Long) -> Unit,
    navToPrivateFiles: () -> Unit
) {
    val adInterval = LocalAppSettings.current.adInterval
    // The overlay starts visible and the system bars start hidden.
    val showInfo = rememberSaveable { mutableStateOf(true) }
    val showSystemBar = rememberSaveable { mutableStateOf(false) }
    val systemUiController = rememberSystemUiController()
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current

    // Each composition first hides the bars and sets the controller flag to false, then the branch
    // below hides them again or shows them. ShowSystemBars runs after HideSystemBars in the same
    // pass, so the bars end up visible whenever showSystemBar is true.
    HideSystemBars()
    systemUiController.isSystemBarsVisible = false
    if (showSystemBar.value) {
        ShowSystemBars()
    } else {
        HideSystemBars()
    }

    // Calls navBack and ignores its Boolean result, then makes the bars visible again through both
    // the saveable flag and the accompanist controller.
    BackHandler {
        navBack()
        showSystemBar.value = true
        systemUiController.isSystemBarsVisible = true
    }

    // Reaching ON_RESUME does not by itself recompose this screen, so this observer sets the bars
    // hidden again. It is removed when the lifecycle owner changes or the screen leaves
    // composition.
    DisposableEffect(lifecycleOwner) {
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    systemUiController.isSystemBarsVisible = false
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    Scaffold { innerPadding ->
        val value = image.value
        // The two toggles passed on flip the saveable flags, which recomposes this screen and
        // reapplies the system-bar branch above.
        if (value != null) {
            Render(
                source = source,
                images = images,
                image = value,
                updateFileItemLastOpen = updateFileItemLastOpen,
                navBack = navBack,
                showInfo = showInfo.value,
                changeShowInfo = {
                    showInfo.value = !showInfo.value
                },
                changeShowSystemBar = {
                    showSystemBar.value = !showSystemBar.value
                },
                navToVideoPlayer = navToVideoPlayer,
                imageViewCount = imageViewCount,
                incImageViewCount = incImageViewCount,
                adInterval = adInterval,
                navToPrivateFiles = navToPrivateFiles,
                modifier = Modifier.padding(innerPadding)
            )
        }
    }
}


/**
 * Zoom state (scale, offsetX, offsetY) is a single set shared by every page rather than kept per
 * page, which is why it is reset on each page change and on double tap.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun Render(
    source: String = "download",
    images: State<List<FileItem>>,
    image: FileItem,
    updateFileItemLastOpen: (FileItem) -> Unit,
    navBack: () -> Boolean,
    showInfo: Boolean,
    changeShowInfo: () -> Unit,
    changeShowSystemBar: () -> Unit,
    navToVideoPlayer: (videoId: String, path: String, idx: Int, from: String) -> Unit,
    imageViewCount: State<Long>,
    incImageViewCount: (Long) -> Unit,
    adInterval: Long,
    navToPrivateFiles: () -> Unit,
    modifier: Modifier = Modifier
) {
    var scale by remember { mutableStateOf(1f) }
    var offsetX by remember { mutableStateOf(0f) }
    var offsetY by remember { mutableStateOf(0f) }
    // Turned off while zoomed, so a one-finger drag pans the image instead of swiping pages.
    val pagerScrollEnabled = remember { mutableStateOf(true) }
    val configuration = LocalConfiguration.current
    val screenWidth = configuration.screenWidthDp.dp
    // Only seeds rememberPagerState on the first composition; after that the pager moves through
    // scrollToPage in the size-keyed effect.
    val currentPage = remember { mutableStateOf(0) }
    val pagerState = rememberPagerState(currentPage.value)
    val pageCount = remember { mutableStateOf(0) }
    // Gates the page-change flow, so no page is counted before the pager sits on the selected
    // item.
    val pagerPositioned = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        // Key Unit makes this run once when Render enters composition, for the item passed in
        // rather than the pager's page.
        updateFileItemLastOpen(image)
    }

    // posiciona o pager na imagem selecionada
    // Keyed on the list's size, so a list that arrives after the item, or shrinks when an image is
    // deleted, sets the page count again.
    LaunchedEffect(images.value.size) {
        if (images.value.isNotEmpty()) {
            // The loop does not break, so if a fileItemId appears twice the last index wins. If
            // the id is absent, currentPage keeps its previous value, which is 0 on the first run.
            // With ids [a, b, c] and image b, currentPage becomes 1, pageCount becomes 3 and the
            // pager scrolls to page 1.
            for (index in 0 until images.value.size) {
                if (image.fileItemId == images.value[index].fileItemId) {
                    currentPage.value = index
                }
            }
            // The pager's count comes from pageCount (at most the list's size), so it shows zero pages until this
            // effect has run with a non-empty list.
            pageCount.value = images.value.size
            pagerState.scrollToPage(currentPage.value)
            // Set only after scrollToPage returns, so the first value the flow emits is the
            // selected page rather than page 0.
            pagerPositioned.value = true
        }
    }

    // ao trocar de página: reseta o zoom, conta a visualização e mostra o anúncio a cada intervalo
    LaunchedEffect(pagerState) {
        // collectLatest restarts on every page change. Emission starts once the pager has been
        // positioned on the selected item, so that page counts as the first view.
        snapshotFlow { if (pagerPositioned.value) pagerState.currentPage else null }.filterNotNull().collectLatest {
            // Each new page starts unzoomed and centred.
            scale = 1f
            offsetX = 0f
            offsetY = 0f
            if (images.value.isNotEmpty()) {
                // Indexes the list with the pager's live currentPage; the guard above keeps an
                // empty list from being read.
                val currentImage = images.value[pagerState.currentPage]
                // The ad fires when the view about to be counted is a multiple of adInterval. With
                // adInterval 5 and a count of 4, (4 + 1) % 5 == 0, so the ad shows and the count
                // becomes 5; with a count of 5 it does not. An adInterval of 0 makes this modulo
                // throw ArithmeticException.
                if ((imageViewCount.value + 1) % adInterval == 0L) {
                    AdManager.showInterstitialAd("ImageViewerScreen")
                }
                // Passes the incremented count out. This screen never writes imageViewCount
                // itself, so the next page change sees the new value only once the caller's state
                // reflects it.
                incImageViewCount(imageViewCount.value + 1)
                updateFileItemLastOpen(currentImage)
            }
        }
    }

    if (images.value.isNotEmpty()) {
        // minOf keeps the count inside the current list when the list shrinks before the
        // size-keyed effect resets pageCount, so each page index into images.value stays in range.
        HorizontalPager(
            count = minOf(pageCount.value, images.value.size),
            state = pagerState,
            userScrollEnabled = pagerScrollEnabled.value
        ) { page ->
            Box {
                // The top bar and bottom info row are drawn only while the overlay is on, and a
                // tap on the image toggles it.
                if (showInfo) {
                    TopBar(
                        image = images.value[page],
                        navToDestination = remember(source, navToPrivateFiles, navBack, changeShowSystemBar) {
                            // Remembered with its inputs as keys, so the same handler instance is
                            // reused across recompositions until one of those inputs changes.
                            BranchActionLambda(source, navToPrivateFiles, navBack, changeShowSystemBar)
                        }
                    )
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .zIndex(1000f)
                            .background(Color.Black.copy(alpha = 0.2f))
                            .fillMaxWidth()
                    ) {
                        ImageInfo(images.value[page])
                    }
                }
                // The three video and stream MIME types get a centred play button above the image,
                // and the image is still drawn beneath it.
                if (images.value[page].mimeType.let { it == "video/mp4" || it == "application/x-mpegURL" || it == "application/dash+xml" }) {
                    IconButton(
                        onClick = remember(images, page, navToVideoPlayer, source) {
                            OpenItemAtIndexLambda(images, page, navToVideoPlayer, source)
                        },
                        modifier = Modifier
                            .zIndex(1000f)
                            .align(Alignment.Center)
                    ) {
                        Icon(Icons.Default.PlayArrow, contentDescription = null)
                    }
                }
                Surface(
                    modifier = Modifier
                        .fillMaxSize()
                        .pointerInput(Unit) {
                            // A single tap toggles the overlay, and a double tap resets zoom and
                            // pan to their defaults.
                            detectTapGestures(
                                onTap = { changeShowInfo() },
                                onDoubleTap = {
                                    scale = 1f
                                    offsetX = 0f
                                    offsetY = 0f
                                }
                            )
                        },
                    color = Color.Black
                ) {
                    // Loads the page's path through Coil, and the graphicsLayer below applies the
                    // shared zoom and pan.
                    Image(
                        painter = rememberImagePainter(images.value[page].path),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer(
                                scaleX = scale,
                                scaleY = scale,
                                translationX = offsetX,
                                translationY = offsetY
                            )
                            .pointerInput(Unit) {
                                // Zoom is clamped to 1x to 5x. Horizontal pan is bounded by half
                                // the extra width the zoom adds: on a 400 px wide screen at scale
                                // 3, maxOffsetX = 400 * 2 / 2 = 400, so offsetX stays within
                                // -400..400. Vertical pan has no bound, and paging is re-enabled
                                // only when scale is exactly 1.
                                detectTransformGestures { _, pan, zoom, _ ->
                                    scale = (scale * zoom).coerceIn(1f, 5f)
                                    val maxOffsetX = screenWidth.toPx() * (scale - 1f) / 2f
                                    offsetX = (offsetX + pan.x).coerceIn(-maxOffsetX, maxOffsetX)
                                    offsetY += pan.y
                                    pagerScrollEnabled.value = scale == 1f
                                }
                            }
                    )
                }
            }
        }
    }
}

/**
 * Unwraps ContextWrapper layers until an Activity is found and returns its window. It returns null
 * when the chain holds no Activity, for example the application context.
 */
fun findWindow(context: Context): Window? {
    var currentContext = context
    while (currentContext is ContextWrapper) {
        if (currentContext is Activity) {
            return currentContext.window
        }
        currentContext = currentContext.baseContext
    }
    return null
}

/**
 * Puts the host Activity window into immersive mode: content is laid out behind the bars, the
 * status and navigation bars are hidden, and an edge swipe shows them transiently. It runs as a
 * plain side effect on each composition that calls it and does nothing when no window is found.
 */
@Composable
fun HideSystemBars() {
    val context = LocalView.current.context
    val window = findWindow(context) // Encontra a janela da activity

    window?.let {
        // Permite o modo imersivo (tela cheia)
        WindowCompat.setDecorFitsSystemWindows(it, false)

        // Controlador para gerenciar os insets
        val windowInsetsController = WindowInsetsControllerCompat(it, it.decorView)

        // Esconde as barras de status e navegação
        windowInsetsController.hide(
            WindowInsetsCompat.Type.systemBars()
        )

        // Define comportamento ao deslizar na tela
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

/**
 * Shows the status and navigation bars again but keeps setDecorFitsSystemWindows false, so content
 * stays laid out behind them. It does not change the swipe behaviour set by HideSystemBars.
 */
@Composable
fun ShowSystemBars() {
    val context = LocalView.current.context
    val window = findWindow(context) // Encontra a janela da activity

    window?.let {
        WindowCompat.setDecorFitsSystemWindows(it, false)

        // Controlador para gerenciar os insets
        val windowInsetsController = WindowInsetsControllerCompat(it, it.decorView)

        // Mostra as barras de status e navegação
        windowInsetsController.show(
            WindowInsetsCompat.Type.systemBars()
        )
    }
}
