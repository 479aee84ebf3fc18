/*
 * Runs the download worker end to end under Robolectric against a MockWebServer on loopback, which
 * serves a plain file, a redirect, a throttled file, three HLS playlists and a 404. An in-memory
 * Room database, the test WorkManager with a synchronous executor, and a worker factory that
 * builds DownloadWorker by hand replace the app's own wiring. Each test stores a FileItem through
 * FileRepository and queues it with Downloader. It then releases the worker's network constraint
 * and polls WorkManager state and the stored row until the expected end. The dispatcher records
 * every request in one shared list, which the tests search for headers and Range values.
 */
package app.download

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.appstate.AppStateRepository
import app.dash.DashXml
import app.dash.HlsParser
import app.data.file.DownloadJob
import app.data.file.FileItem
import app.data.file.FileRepository
import app.data.file.deleteFileItem
import app.data.file.findFileItemWithHeadersById
import app.data.file.insertAllFileDownloadJobs
import app.data.file.insertFileItemAndHeaders
import app.data.file.loadAllFileDownloadJobsByItemId
import app.download.cronet.CronetDownloadExecutor
import app.setting.AppSettingRepository
import com.pririno.app.data.AppDatabase
import com.pririno.app.data.DefaultSettingsCallback
import com.pririno.app.downloadservice.DownloadWorker
import com.pririno.video.downloader.DownloaderComposeApplication
import com.pririno.video.downloader.launchMainActivity
import java.io.File
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.chromium.net.impl.JavaCronetProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadJobsTest {
    /**
     * The empty rule sets no content of its own; the settings test uses it to find nodes in the
     * activity that launchMainActivity starts.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = MockWebServer()
    /**
     * Seeded, so every run serves the same 300,000 bytes. At 32 KB per throttle step the slow
     * download needs 10 steps of 500 ms, about 5 s, which leaves time to pause it part way.
     */
    private val body = Random(7).nextBytes(300_000)
    /**
     * Three segments, each seeded by its index, of 20,000, 20,001 and 20,002 bytes, so each local
     * segment file can only match its own source.
     */
    private val segments = List(3) { Random(it).nextBytes(20_000 + it) }
    /**
     * Filled on MockWebServer's threads and read on the test thread; every addition locks on the
     * list itself.
     */
    private val requests = mutableListOf<RecordedRequest>()

    /** The first request of /slow.bin trickles (a paused download); later ones come at once. */
    private var slowServed = false

    /**
     * Rebuilt for each test in setUp, and the database is closed in tearDown; start, run and
     * stored all read these, so setUp must run first.
     */
    private lateinit var db: AppDatabase
    private lateinit var repository: FileRepository
    private lateinit var appState: AppStateRepository
    private lateinit var downloader: Downloader

    @Before
    fun setUp() {
        // The when takes the first branch that matches, so the two /slow.bin branches depend on
        // their order together with slowServed.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(requests) { requests += request }
                val path = request.path!!
                return when {
                    // The redirect target is relative, so the client resolves it against the
                    // server URL and then fetches /file.bin.
                    path == "/redirect" -> MockResponse().setResponseCode(302).setHeader("Location", "/file.bin")
                    path == "/file.bin" -> ranged(request, body)
                    // Only the first fetch is throttled, 32 KB every 500 ms; every later fetch,
                    // such as the resume, gets the fast ranged answer below.
                    path == "/slow.bin" && !slowServed -> {
                        slowServed = true
                        MockResponse().setBody(Buffer().write(body)).throttleBody(32 * 1024, 500, TimeUnit.MILLISECONDS)
                    }
                    path == "/slow.bin" -> ranged(request, body)
                    path == "/hls/index.m3u8" -> MockResponse().setBody(
                        "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n" +
                            "#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n#EXTINF:2.5,\nseg2.ts\n#EXT-X-ENDLIST\n"
                    )
                    // "/hls/seg" is 8 characters, so path[8] is the digit, and seg1.ts maps to
                    // segments[1].
                    path.startsWith("/hls/seg") -> MockResponse().setBody(Buffer().write(segments[path[8] - '0']))
                    // An init section before each side of a discontinuity, and a playlist with no segments.
                    path == "/hls/maps.m3u8" -> MockResponse().setBody(
                        "#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:4\n#EXT-X-MAP:URI=\"init0.mp4\"\n#EXTINF:4.0,\nseg0.ts\n" +
                            "#EXT-X-DISCONTINUITY\n#EXT-X-MAP:URI=\"init1.mp4\"\n#EXTINF:4.0,\nseg1.ts\n#EXT-X-ENDLIST\n"
                    )
                    // substring(5, 10) of "/hls/init0.mp4" is "init0", so each init section's body
                    // is its own name, which the maps test reads back from the local files.
                    path.startsWith("/hls/init") -> MockResponse().setBody(path.substring(5, 10))
                    path == "/hls/empty.m3u8" -> MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXT-X-ENDLIST\n")
                    else -> MockResponse().setResponseCode(404).setBody("no such file")
                }
            }
        }
        // Port 0 lets the system pick a free port; item() builds its URLs from server.url, so they
        // follow whichever port was chosen.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).addCallback(DefaultSettingsCallback()).build()
        repository = FileRepository(db.fileDao(), Dispatchers.IO)
        appState = AppStateRepository(db.appStateDao(), Dispatchers.IO)
        val settings = AppSettingRepository(db.appSettingDao(), Dispatchers.IO)
        // The worker as AppComponent's factory builds it, on the Java Cronet engine it falls back to
        // without Play services.
        val engine = JavaCronetProvider(context).createBuilder().build()
        // Every worker that WorkManager creates gets the test's repository, settings and app
        // state, so the worker writes into the same in-memory database the assertions read.
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, params: WorkerParameters): ListenableWorker =
                DownloadWorker(
                    appContext, params, repository, settings, appState, CronetDownloadExecutor(engine),
                    HlsParser(engine, repository), DashXml(engine, repository),
                )
        }
        // The synchronous executor runs WorkManager's bookkeeping on the calling thread; a queued
        // worker still waits until run() marks its constraints met.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setWorkerFactory(factory).setExecutor(SynchronousExecutor()).build()
        )
        downloader = Downloader(context, Dispatchers.IO, repository)
    }

    @After
    fun tearDown() {
        server.shutdown()
        db.close()
    }

    /** 200 with the whole body, or 206 with the part a "bytes=a-[b]" Range asks for. */
    private fun ranged(request: RecordedRequest, bytes: ByteArray): MockResponse {
        // With no Range header, the answer is a plain 200 carrying the full body.
        val range = request.getHeader("Range") ?: return MockResponse().setBody(Buffer().write(bytes))
        // "bytes=1000-" gives start 1000 and, with no end, end = size - 1 = 299999; "bytes=0-99"
        // gives 0 and 99, a 100-byte slice answered with 206.
        val (start, end) = range.removePrefix("bytes=").split("-").let { it[0].toInt() to (it[1].toIntOrNull() ?: (bytes.size - 1)) }
        return MockResponse().setResponseCode(206).setHeader("Content-Range", "bytes $start-$end/${bytes.size}")
            .setBody(Buffer().write(bytes, start, end - start + 1))
    }

    /**
     * Each call gets a fresh random file name, so no two items share a file; totalBytes is the
     * body size only for video/mp4 and 0 for any other type.
     */
    private fun item(path: String, mimeType: String = "video/mp4", file: File = File(context.filesDir, "f${Random.nextInt()}.mp4"), retryTimes: Int = 0) =
        FileItem(
            title = path, path = file.path, mimeType = mimeType, totalBytes = if (mimeType == "video/mp4") body.size.toLong() else 0,
            created = System.currentTimeMillis(), modified = 0, referer = "",
            networkInfo = FileItem.NetworkInfo2(uri = server.url(path).toString(), requiredNetworkType = 1, retryTimes = retryTimes),
        )

    /** Stores the item with its headers and queues it the way the download sheet does; returns it as stored. */
    private fun start(item: FileItem, headers: List<Pair<String, String>>? = null): FileItem = runBlocking {
        // The insert returns the row id, which the copy carries into enqueue; run() then reads
        // back the worker id that enqueue stored on that row.
        val id = repository.insertFileItemAndHeaders(item, headers)
        downloader.enqueue(listOf(item.copy(fileItemId = id)))
        run(id)
    }

    /** Lets WorkManager start the item's queued worker (its network constraint met), once WorkManager holds it. */
    private fun run(id: Long): FileItem = runBlocking {
        val stored = repository.findFileItemWithHeadersById(id)!!.item
        // The worker id comes from the stored row and not from the item passed in, because the
        // item was built before it was queued.
        val work = UUID.fromString(stored.networkInfo.workerId)
        // Polls until WorkManager lists the request as ENQUEUED, because the test driver can only
        // mark constraints met for work it already knows.
        waitFor("the queued work") { WorkManager.getInstance(context).getWorkInfoById(work).get()?.state == WorkInfo.State.ENQUEUED }
        // In the test WorkManager a network constraint stays unmet until this call; after it, the
        // synchronous executor starts the worker.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work)
        stored
    }

    private fun stored(id: Long) = runBlocking { repository.findFileItemWithHeadersById(id)?.item }

    /**
     * Prefers the stored row's worker id, since a re-enqueue replaces it. Once the row is gone, as
     * after remove, it falls back to the id the item carried.
     */
    private fun workState(item: FileItem): WorkInfo.State =
        WorkManager.getInstance(context).getWorkInfoById(UUID.fromString(stored(item.fileItemId)?.networkInfo?.workerId ?: item.networkInfo.workerId)).get()!!.state

    /**
     * Polls every 50 ms for up to 30 s and fails with the description once the deadline passes. A
     * condition that is already true returns at once, with no sleep.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(50)
        }
    }

    @Test
    fun directFileDownloadsWholeAfterRedirectWithItsHeaders() {
        val item = start(item("/redirect"), listOf("X-Token" to "abc"))
        waitFor("success") { workState(item) == WorkInfo.State.SUCCEEDED }

        assertArrayEquals(body, File(item.path).readBytes())
        assertEquals(200, stored(item.fileItemId)!!.status)
        // single fails if /file.bin was fetched twice or not at all, so this checks that the
        // redirect was followed once and still carried the stored header.
        assertEquals("abc", requests.single { it.path == "/file.bin" }.getHeader("X-Token"))
        // The completed notification, apart from the active one's id (the item id + 7).
        val notice = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(item.fileItemId.toInt() + 7)
        assertEquals(context.getString(2131951776), notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        runBlocking {
            // A successful download leaves no jobs behind, and the success counter counts exactly
            // this one download.
            assertTrue(repository.loadAllFileDownloadJobsByItemId(item.fileItemId).isEmpty())
            assertEquals(1L, appState.getAppState().downloadSucceedTimes)
        }
    }

    @Test
    fun pausedDownloadResumesFromWhereItStopped() {
        val item = start(item("/slow.bin"))
        // Waits until some bytes are on disk, so the pause lands mid-transfer while the throttled
        // body is still arriving.
        waitFor("the download") { File(item.path).length() > 0 }
        // Cancel acts as a pause here: the work ends CANCELLED, and the row gets status 194, as
        // asserted below.
        runBlocking { downloader.cancel(stored(item.fileItemId)!!) }
        waitFor("the pause") { workState(item) == WorkInfo.State.CANCELLED }
        // Gives the cancelled worker time to finish its last writes before the status and the file
        // length are read.
        Thread.sleep(1000)
        assertEquals(194, stored(item.fileItemId)!!.status)
        // The job's stored offset: the bytes its file holds (as its last sync stores them).
        val offset = File(item.path).length()
        runBlocking {
            val job = repository.loadAllFileDownloadJobsByItemId(item.fileItemId).single()
            // Setting the offset by hand makes the resume request deterministic: the Range checked
            // below must start exactly at this file length.
            repository.fileDao.updateFileDownloadJobCurrentBytes(job.jobId, offset)
        }

        // Queuing the stored row again gives it a new worker, which run() releases; the second
        // /slow.bin fetch is the fast ranged one.
        runBlocking { downloader.enqueue(listOf(stored(item.fileItemId)!!)) }
        run(item.fileItemId)
        waitFor("success") { workState(item) == WorkInfo.State.SUCCEEDED }

        // "bytes=$offset-" has no end, so ranged() serves from the offset to the last byte; the
        // whole file matching body shows that the appended part lines up.
        assertEquals("bytes=$offset-", requests.last { it.path == "/slow.bin" }.getHeader("Range"))
        assertArrayEquals(body, File(item.path).readBytes())
        assertEquals(200, stored(item.fileItemId)!!.status)
    }

    @Test
    fun hlsSegmentsAreFetchedAndTheLocalPlaylistWritten() {
        val dir = File(context.filesDir, "show").apply { mkdirs() }
        // The item's path names the local playlist, and the segments land beside it in the same
        // directory.
        val item = start(item("/hls/index.m3u8", "application/x-mpegURL", File(dir, "index.m3u8")))
        waitFor("success") { workState(item) == WorkInfo.State.SUCCEEDED }

        // Segments are stored by their index, so seg0.ts becomes 0.ts.
        segments.forEachIndexed { i, bytes -> assertArrayEquals(bytes, File(dir, "$i.ts").readBytes()) }
        val playlist = File(dir, "index.m3u8").readLines()
        assertEquals(listOf("0.ts", "1.ts", "2.ts"), playlist.filter { it.endsWith(".ts") })
        assertEquals("#EXTM3U", playlist.first())
        // The EXTINF durations add up to 4.0 + 4.0 + 2.5 = 10.5 seconds, which is stored as 10.
        assertEquals(10L, stored(item.fileItemId)!!.mediaMeta?.duration)
        assertEquals(200, stored(item.fileItemId)!!.status)
    }

    @Test
    fun hlsInitSectionsStayApartAndAPlaylistWithoutSegmentsEndsDone() {
        val dir = File(context.filesDir, "maps").apply { mkdirs() }
        val item = start(item("/hls/maps.m3u8", "application/x-mpegURL", File(dir, "index.m3u8")))
        waitFor("success") { workState(item) == WorkInfo.State.SUCCEEDED }

        // Each EXT-X-MAP gets its own file, so the two sides of the discontinuity keep separate
        // init data.
        assertEquals("init0", File(dir, "map0.mp4").readText())
        assertEquals("init1", File(dir, "map1.mp4").readText())
        // The local playlist's map lines point at the local init files, not at the server's
        // init0.mp4 and init1.mp4.
        assertEquals(
            listOf("#EXT-X-MAP:URI=\"map0.mp4\"", "#EXT-X-MAP:URI=\"map1.mp4\""),
            File(dir, "index.m3u8").readLines().filter { it.startsWith("#EXT-X-MAP") },
        )

        // The playlist with no segments gets its own directory and still ends SUCCEEDED with
        // status 200.
        val empty = start(item("/hls/empty.m3u8", "application/x-mpegURL", File(File(context.filesDir, "none").apply { mkdirs() }, "index.m3u8")))
        waitFor("success") { workState(empty) == WorkInfo.State.SUCCEEDED }
        assertEquals(200, stored(empty.fileItemId)!!.status)
    }

    @Test
    fun notFoundEndsInTheErrorStateAndFailsForGoodOnTheFourthTime() {
        val item = start(item("/missing.bin"))
        // item() starts retryTimes at 0, so one failed attempt leaves it at 1 and the row at
        // status 195, still waiting for a retry.
        waitFor("the retry") { stored(item.fileItemId)!!.status == 195 }
        stored(item.fileItemId)!!.networkInfo.let {
            assertEquals(496, it.error)
            assertEquals(1, it.retryTimes)
        }
        // The error page is not written into the file.
        assertEquals(0L, File(item.path).length())

        // Starting at retryTimes 3, the next failure is the fourth, so the work ends FAILED and
        // the row gets status 196.
        val last = start(item("/missing.bin", retryTimes = 3))
        waitFor("the failure") { workState(last) == WorkInfo.State.FAILED }
        assertEquals(196, stored(last.fileItemId)!!.status)
    }

    @Test
    @Config(application = DownloaderComposeApplication::class)
    fun switchingWifiOnlyOffInSettingsRequeuesAWaitingDownloadThatThenRuns() {
        var id = 0L
        // The block receives the application, so WorkManager is set up with the app's own worker
        // factory and the row goes into the app's database, not setUp's.
        val scenario = launchMainActivity { app ->
            // The app's worker factory and database; a download queued for Wi-Fi only waits.
            WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setWorkerFactory(app.workerFactory).setExecutor(SynchronousExecutor()).build())
            // Replacing the field makes stored() and run() below read the app's database.
            repository = FileRepository(app.component.databaseProvider.get().fileDao(), Dispatchers.IO)
            val item = item("/file.bin").let { it.copy(networkInfo = it.networkInfo.copy(requiredNetworkType = 2)) }
            id = runBlocking { repository.insertFileItemAndHeaders(item, null) }
            runBlocking { Downloader(app, Dispatchers.IO, repository).enqueue(listOf(stored(id)!!)) }
        }
        // The worker id before the toggle; a re-queue shows up as the row getting a different id.
        val waiting = stored(id)!!.networkInfo.workerId
        scenario.use {
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("Search or type URL")).fetchSemanticsNodes().isNotEmpty() }
            // The page menu's button: beside the address bar, not the tab count.
            rule.onNode(hasClickAction() and hasAnySibling(hasSetTextAction()) and !hasText("1")).performClick()
            rule.onNodeWithText("Settings").performClick()
            rule.onNode(hasScrollAction()).performScrollToNode(hasText("Wi-Fi only"))
            // Searches the unmerged tree so that the switch itself is found, even if it sits
            // inside a merged row with its label.
            rule.onNode(isToggleable() and hasAnySibling(hasText("Wi-Fi only")), useUnmergedTree = true).performClick()
            val work = WorkManager.getInstance(context)
            // The screen's coroutines resume on the main looper, which runs while the rule waits for idle.
            waitFor("the re-queue") {
                rule.waitForIdle()
                val worker = stored(id)!!.networkInfo.workerId
                // Both must hold: a new worker id, and that work now needs only
                // NetworkType.CONNECTED, which means any connected network.
                worker != waiting && work.getWorkInfoById(UUID.fromString(worker)).get()?.constraints?.requiredNetworkType == NetworkType.CONNECTED
            }
            // The new work still waits on its constraint, so run() releases it.
            val item = run(id)
            waitFor("success") { workState(item) == WorkInfo.State.SUCCEEDED }
            assertEquals(200, stored(id)!!.status)
        }
    }

    @Test
    fun removeDeletesTheItemAndStopsItsDownload() {
        val item = start(item("/slow.bin"))
        // Waits only for the first request, so the removal hits a download that is still in
        // progress.
        waitFor("the download") { requests.any { it.path == "/slow.bin" } }
        runBlocking {
            val stored = stored(item.fileItemId)!!
            repository.deleteFileItem(stored)
            downloader.remove(stored)
        }
        assertNull(stored(item.fileItemId))
        // With the row deleted, workState falls back to the worker id the item carried.
        assertEquals(WorkInfo.State.CANCELLED, workState(item))
        // Gives the cancelled worker time to stop before tearDown shuts the server and closes the
        // database.
        Thread.sleep(1000)
    }

    @Test
    fun eachRepositoryWriteChangesItsOwnColumn() = runBlocking {
        val id = repository.insertFileItemAndHeaders(item("/file.bin"), null)
        // Each call below writes one column, and the single read afterwards shows that no later
        // write undid an earlier one.
        repository.updateFileItemWorkerId(id, "w")
        repository.updateFileItemMimeTypeAndTotalBytes(id, "video/webm", 5)
        repository.updateFileItemErrorAndRetryTimes(id, errorCode = 492, retryTimes = 2)
        repository.updateFileItemDuration(id, 7)
        repository.updateFileItemLastOpened(id, 8)
        repository.updateFileItemCurrentBytes(id, 9)
        repository.updateFileItemFolderAndPath(id, 2, "/private/a.mp4", "/private/a.blob")
        var item = stored(id)!!
        // The expected status 195 comes from the error-and-retry write, because none of the calls
        // above names status directly.
        assertEquals(listOf<Any?>("w", "video/webm", 5L, 195, 492, 2, 7L, 8L, 9L, 2, "/private/a.mp4", "/private/a.blob"),
            listOf(item.networkInfo.workerId, item.mimeType, item.totalBytes, item.status, item.networkInfo.error,
                item.networkInfo.retryTimes, item.mediaMeta?.duration, item.lastOpened, item.networkInfo.currentBytes,
                item.folder, item.path, item.mediaMeta?.blobPath))
        repository.updateFileItemTotalBytes(id, 11)
        repository.updateFileItemStatus(id, 194)
        repository.updateFileItemBlobPath(id, "/b")
        // Takes no item id; with a single row stored, that row shows type 2.
        repository.updateFileItemsNetworkType(2)
        item = stored(id)!!
        assertEquals(listOf<Any?>(11L, 194, "/b", 2), listOf(item.totalBytes, item.status, item.mediaMeta?.blobPath, item.networkInfo.requiredNetworkType))

        // DownloadJob(id, "u", "p") leaves its other fields at their defaults; the expected value
        // below adds status 200, current bytes 12 and retries 3.
        val jobId = repository.insertAllFileDownloadJobs(listOf(DownloadJob(id, "u", "p"))).single()
        repository.updateFileDownloadJobStatus(jobId, 200)
        repository.fileDao.updateFileDownloadJobCurrentBytes(jobId, 12)
        repository.fileDao.updateFileDownloadJobRetryTimes(jobId, 3)
        assertEquals(DownloadJob(jobId, id, "u", "p", 200, 0, null, 12, 3), repository.loadAllFileDownloadJobsByItemId(id).single())
        // A job's status write leaves the item's own status at the 194 set above.
        assertEquals(194, stored(id)!!.status)
        repository.deleteAllFileDownloadJobs(id)
        assertTrue(repository.loadAllFileDownloadJobsByItemId(id).isEmpty())
    }
}
