/*
 * Exercises the video player controller, the image pager and the video player screen under
 * Robolectric, using generated silent WAV clips stored in the app's files directory as media. The
 * controller tests drive ExoPlayer directly, pump the main looper with waitFor while the player's
 * own thread decodes, and read their results from the controller's stateFlow. The screen tests
 * build real Compose content. One uses an in-memory Room database and a hand-made view model, and
 * another launches the main activity. Both poll the database or the on-screen texts until the
 * expected play count, length or dialog state appears.
 */
package com.pririno.app.videoplayer

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.data.file.FileItem
import app.videoplayer.ui.DefaultVideoPlayerController
import app.videoplayer.ui.PlayerState
import app.videoplayer.ui.VideoSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.room.Room
import app.appstate.AppStateRepository
import app.appstate.PlayTimesFlow
import app.data.file.FileRepository
import app.remoteconfig.RemoteConfigLocal.LocalRemoteConfig
import app.remoteconfig.RemoteConfigSnapshot
import com.pririno.app.data.AppDatabase
import com.pririno.app.data.DefaultSettingsCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import com.pririno.app.imageviewer.ImageViewerScreen
import com.pririno.video.downloader.DownloaderComposeApplication
import com.pririno.video.downloader.launchMainActivity
import com.pririno.video.downloader.screenTexts
import org.junit.After
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Tests run with a plain Application unless one overrides it, as the last test does with the app's
 * own application class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MediaJobsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * This scope is handed to every controller built here and is cancelled after each test, so no
     * controller coroutine outlives its test.
     */
    private val scope = MainScope()

    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = scope.cancel()

    /** Writes a WAV clip of [millis] ms (8 kHz, mono, 16 bit silence): a few KB. */
    private fun clip(millis: Int): File {
        // The PCM byte count is 8000 samples/s × 2 bytes × millis / 1000. For example, 1500 ms
        // gives 24,000 bytes and 30,000 ms gives 480,000, and Int arithmetic stays in range for
        // these lengths.
        val data = 8000 * 2 * millis / 1000
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
        // This is the standard 44-byte WAV header. The RIFF size is 36 plus the data, then comes a
        // 16-byte PCM fmt chunk (format 1, 1 channel, 8000 Hz, 16,000 bytes/s, block align 2, 16
        // bits), then the data chunk's size.
        header.put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
        // Every call writes the same clip.wav, so a test holds one clip at a time. The samples are
        // zero bytes appended after the header.
        return File(context.filesDir, "clip.wav").apply { writeBytes(header.array() + ByteArray(data)) }
    }

    /**
     * The id doubles as the creation time and the title suffix, so video(file, 3) is titled "clip
     * 3". The mime type stays video unless a caller copies the item with another one.
     */
    private fun video(file: File, id: Long = 1) = FileItem(
        fileItemId = id, title = "clip $id", path = file.path, mimeType = "video/mp4", totalBytes = file.length(),
        created = id, modified = 0, referer = "https://example.org/page", status = 200,
        networkInfo = FileItem.NetworkInfo2(uri = "https://example.org/clip.mp4", requiredNetworkType = 2),
    )

    /** Runs the main looper until [done] holds (ExoPlayer's own thread runs on its own). */
    private fun waitFor(done: () -> Boolean) {
        // The deadline is ten seconds of real time. Once it passes, check throws
        // IllegalStateException with "timed out".
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each pass advances the main looper by 50 ms of virtual time, running posted
            // callbacks, then sleeps 5 ms of real time so the playback thread can progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    @Test
    fun sourceIsPreparedOnceTheViewExistsAndReportsItsDuration() {
        val controller = DefaultVideoPlayerController(context, VideoPlayerState(isPlaying = false), scope)
        val file = clip(1500)
        // The source is set before any view exists, and the assert below shows that the player is
        // still idle, so preparation waits for the view.
        controller.setSource(VideoSource.Network(file.path, video(file)))
        assertEquals(Player.STATE_IDLE, controller.player.playbackState)

        controller.playerViewAvailable(PlayerView(context))
        waitFor { controller.stateFlow.value.playbackState == PlayerState.READY && controller.stateFlow.value.duration > 1 }
        // The 1500 ms clip must report 1500 within 20 ms, both in the flow and on the secondary
        // player.
        assertEquals(1500.0, controller.stateFlow.value.duration.toDouble(), 20.0)
        assertEquals(1500.0, controller.secondaryPlayer.duration.toDouble(), 20.0)
        controller.release()
    }

    @Test
    fun playPauseAndSeekChangeThePlayersState() {
        val controller = DefaultVideoPlayerController(context, VideoPlayerState(isPlaying = false), scope)
        val file = clip(3000)
        // This is the opposite order to the previous test: the view comes first, then the source.
        controller.playerViewAvailable(PlayerView(context))
        controller.setSource(VideoSource.Network(file.path, video(file)))
        waitFor { controller.player.playbackState == Player.STATE_READY }

        controller.play()
        // Each state change is awaited in the flow before the next call is made.
        waitFor { controller.stateFlow.value.isPlaying }
        controller.pause()
        waitFor { !controller.stateFlow.value.isPlaying }
        assertFalse(controller.player.playWhenReady)

        // The seek goes straight to the player. updatePosition copies the player's position into
        // the flow, and the assert reads it from there.
        controller.player.seekTo(2000)
        controller.updatePosition()
        assertEquals(2000L, controller.stateFlow.value.currentPosition)
        controller.release()
    }

    @Test
    fun imagePagerOpensOnTheItemCountsTheViewAndKeepsItWhenAnotherImageIsDeleted() {
        // These are three items titled clip 1 to clip 3, with image paths and an image mime type;
        // the files themselves are never written.
        val items = (1L..3L).map { video(File(context.filesDir, "image$it.jpg"), it).copy(mimeType = "image/jpeg") }
        // The list starts empty, so the screen first sees only the opened item, items[2].
        val images = mutableStateOf(emptyList<FileItem>())
        var views = 0L
        compose.setContent {
            ImageViewerScreen(
                images = images, image = mutableStateOf(items[2]), updateFileItemLastOpen = {},
                navToVideoPlayer = { _, _, _, _ -> }, navBack = { true }, imageViewCount = mutableStateOf(0L),
                incImageViewCount = { views = it }, navToPrivateFiles = {},
            )
        }
        // The folder's list arrives after the opened item.
        images.value = items
        compose.waitForIdle()
        compose.onAllNodesWithText("clip 3").onFirst().assertIsDisplayed()
        // No node bears "clip 1", so the pager did not fall back to the first item when the list
        // arrived.
        compose.onAllNodesWithText("clip 1").assertCountEquals(0)
        // incImageViewCount was called with 1, counting the single image shown.
        assertEquals(1L, views)

        // This drops clip 1 and shifts every index down by one. The pager must stay on clip 3, not
        // on whatever now sits at its old index.
        images.value = items.drop(1)
        compose.waitForIdle()
        compose.onAllNodesWithText("clip 3").onFirst().assertIsDisplayed()
    }

    @Test
    fun openingAStoredVideoPlaysItCountsThePlayAndShowsItsLength() {
        // allowMainThreadQueries lets the runBlocking checks inside waitUntil query from the test
        // thread.
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).addCallback(DefaultSettingsCallback())
            .allowMainThreadQueries().build()
        val file = clip(3000)
        // The id returned by the insert is the one the screen receives, as a string.
        val id = runBlocking { db.fileDao().insertFileItem(video(file, 0)) }
        val vm = VideoPlayerViewModel(
            context as Application, FileRepository(db.fileDao(), Dispatchers.IO), AppStateRepository(db.appStateDao(), Dispatchers.IO),
        )
        val config = RemoteConfigSnapshot(
            detector = "", splashAdEnableAfterStartTimes = 0, openAdEnableAfterStartTimes = 0,
            nativeAdListPositioning = 0, rewardedAdVpnFreeMinutes = 0, recommendLinks = emptyList(),
            diffSourceVideoPlayShowAdModConf = "[]", mainScreenShowAdInterval = 0, isReportDetail = false,
            ad = remoteconfig.RemoteConfigApi.AdConfig("", "", "", "", "", ""), appOpenEnterAdInterval = 0,
            mainScreenShowDownloadAdMod = 0, videoPlayerShowAdMod = 3,
        )
        compose.setContent {
            CompositionLocalProvider(LocalRemoteConfig provides config) {
                VideoPlayerScreen(
                    viewModel = vm, id = id.toString(), path = file.path, updateFileItemLastOpen = vm.updateFileItemLastOpened,
                    navToFiles = {}, playCount = PlayTimesFlow(vm.appStateRepository.getAppStateFlow()).collectAsState(0L),
                    incPlayCount = vm.updatePlayTimes, navToPrivateFiles = {},
                )
            }
        }
        // A lastOpened above zero shows that the screen stored the open through
        // updateFileItemLastOpen.
        compose.waitUntil(10_000) { runBlocking { db.fileDao().getFileItemWithHeaders(id).item.lastOpened } > 0 }
        // The count is stored after the play event is logged, which first loads the analytics SDK.
        compose.waitUntil(30_000) { runBlocking { db.appStateDao().get()?.playTimes } == 1L }

        // A tap shows the controls with the clip's length once the player has read it.
        compose.onRoot().performTouchInput { click() }
        // The 3000 ms clip's length shows as 0:03.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("0:03").fetchSemanticsNodes().isNotEmpty() }
        db.close()
    }

    @Test
    @Config(application = DownloaderComposeApplication::class)
    fun pauseShowsTheDialogWhoseCloseButtonClosesIt() {
        // This is a 30 s clip with 480,000 data bytes, long enough to still be playing when it is
        // paused.
        val file = clip(30_000)
        launchMainActivity { started ->
            runBlocking { started.component.databaseProvider.get().fileDao().insertFileItem(video(file, 0)) }
        }.use {
            // "View" opens the files list, where the seeded "clip 0" is tapped.
            compose.onNodeWithText("View").performClick()
            compose.onNodeWithText("clip 0").performClick()
            // A tap shows the controls; their play/pause button sits in the middle of the player. It is
            // tapped once they show the clip's length and, as it plays, a position past 0:00.
            compose.onRoot().performTouchInput { click() }
            // "0:30" present is the length, and "0:00" absent means the position has moved, so the
            // clip is playing.
            compose.waitUntil(10_000) { screenTexts(compose).let { "0:30" in it && "0:00" !in it } }
            compose.onRoot().performTouchInput { click(center) }
            // onNode requires exactly one clickable node inside the dialog, which is the close
            // button.
            compose.onNode(hasClickAction() and hasAnyAncestor(isDialog())).performClick()
            compose.onAllNodes(isDialog()).assertCountEquals(0)
            compose.onRoot().performTouchInput { click(center) }
            // This lets the second centre tap settle before the activity scenario closes.
            compose.waitForIdle()
        }
    }
}
