package com.pririno.video.downloader

import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import adevent.NativeAdPlacement
import app.data.file.FileItem
import com.pririno.app.applovin.AppOpenAd
import java.io.File
import java.net.InetAddress
import java.time.Duration
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * ProcessLifecycleOwner is set up once per process (androidx.startup), and follows the first app started in it. Surefire
 * gives each test class its own JVM, so each class here makes one start, as a device does.
 */
@RunWith(RobolectricTestRunner::class)
abstract class LifecycleJobs {
    @get:Rule
    val rule = createEmptyComposeRule()
    val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    val page = "http://127.0.0.1:${server.port}/page"

    @After
    fun stopServer() = server.shutdown()

    /** The URL the tab's WebView was last told to load. */
    fun loaded(scenario: ActivityScenario<MainActivity>): String? {
        fun find(view: View): WebView? = view as? WebView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var url: String? = null
        scenario.onActivity { url = find(it.window.decorView)?.let { web -> shadowOf(web).lastLoadedUrl } }
        return url
    }
}

class LifecycleJobsTest : LifecycleJobs() {
    /** Starts the app with [intent], sent to whichever activity the manifest's intent filters resolve it to. */
    private fun startWith(intent: Intent): ActivityScenario<MainActivity> {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val target = context.packageManager.resolveActivity(intent.setPackage(context.packageName), 0)!!.activityInfo
        return launchMainActivity(intent.setComponent(ComponentName(target.packageName, target.name)))
    }

    @Test
    fun linkOpenedWithTheAppOrSharedToItLoadsInTheTab() {
        startWith(Intent(Intent.ACTION_VIEW, Uri.parse(page))).use { rule.waitUntil(5_000) { loaded(it) == page } }
        val shared = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Watch this: $page/shared")
        startWith(shared).use { rule.waitUntil(5_000) { loaded(it) == "$page/shared" } }
    }
}

class ClipboardLinkTest : LifecycleJobs() {
    @Test
    fun linkOnTheClipboardIsOfferedAndOpened() {
        launchMainActivity { app ->
            // A user who has been through the help screens, with a link copied before the start.
            (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("", page))
        }.use {
            rule.waitUntil(5_000) { rule.onAllNodes(hasText(page)).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Open").performClick()
            rule.waitUntil(5_000) { loaded(it) == page }
        }
    }
}

class TabAndReminderTest : LifecycleJobs() {
    @Test
    fun typedPageIsStoredInItsTabAndTheReminderIsQueuedInTheBackground() {
        lateinit var app: DownloaderComposeApplication
        launchMainActivity { started ->
            app = started
            val video = File(started.filesDir, "clip.mp4").apply { writeBytes(ByteArray(10)) }
            runBlocking {
                started.component.databaseProvider.get().fileDao().insertFileItem(
                    FileItem(
                        title = "clip.mp4", path = video.path, mimeType = "video/mp4", totalBytes = 10, created = 1, modified = 1,
                        referer = "", status = 200, networkInfo = FileItem.NetworkInfo2(uri = "$page.mp4", requiredNetworkType = 0),
                    )
                )
            }
            WorkManagerTestInitHelper.initializeTestWorkManager(
                started, Configuration.Builder().setWorkerFactory(started.workerFactory).setExecutor(SynchronousExecutor()).build()
            )
        }.use { scenario ->
            rule.onNode(hasSetTextAction()).performClick()
            rule.onNode(hasSetTextAction()).performTextInput(page)
            rule.onNode(hasSetTextAction()).performImeAction()
            rule.waitUntil(5_000) { loaded(scenario) == page }
            rule.onNodeWithText("1").performClick()
            // The tabs screen's tile shows the page, and the first tab's row holds it.
            rule.waitUntil(5_000) { screenTexts(rule) == listOf(page) }
            val tabs = app.component.databaseProvider.get().tabDao()
            rule.waitUntil(5_000) { runBlocking { tabs.getAllOrdered() }.single().url == page }

            scenario.moveToState(Lifecycle.State.CREATED)
            // The process counts as in the background once its pause delay has passed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("unwatchNotification").get() }
            rule.waitUntil(5_000) { work().any { it.state == WorkInfo.State.ENQUEUED } }
            WorkManagerTestInitHelper.getTestDriver(app)!!.setInitialDelayMet(work().single().id)
            // The worker runs here, or on the IO thread that queued it if that thread had not yet handed it to the scheduler.
            val posted = { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.map { it.extras.getString("android.title") } }
            rule.waitUntil(5_000) { posted().isNotEmpty() }
            assertEquals(listOf("You have 1 video you have not watched yet"), posted())
        }
    }
}

class AppOpenAdTest : LifecycleJobs() {
    @Test
    fun appOpenAdMadeWhileTheAppIsOnScreenKeepsItsColdStartAndIsAskedForOnTheNextReturn() {
        launchMainActivity().use { scenario ->
            // the unit that the AppLovin SDK's start callback makes, once the app is on screen
            lateinit var ad: AppOpenAd
            scenario.onActivity { ad = AppOpenAd("open-id", 0L, it, { _, _ -> }, {}) }
            assertEquals(NativeAdPlacement.ColdStart to 1, ad.scene to ad.loadCount)
            scenario.moveToState(Lifecycle.State.CREATED)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            scenario.moveToState(Lifecycle.State.RESUMED)
            // coming back asks to show it; as none is loaded yet, another is requested
            assertEquals(NativeAdPlacement.SoftLaunch to 2, ad.scene to ad.loadCount)
        }
    }
}
