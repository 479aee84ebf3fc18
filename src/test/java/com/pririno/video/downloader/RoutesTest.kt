/*
 * Drives the real main activity through its navigation routes in one long test, after seeding one
 * video and one image into the app's database. Each step clicks a label, then waits up to 5 s for
 * a text expected on the destination. back() pops one screen through the activity's back
 * dispatcher, so the steps depend on their order and on the screen each previous step leaves.
 * Failures are rethrown with the step's name and every text on screen.
 */
package com.pririno.video.downloader

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import app.data.file.FileDownloadDao
import app.data.file.FileItem
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoutesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Any failure, including a waitUntil timeout, is wrapped in an AssertionError that names the
     * step and lists the screen's texts, with the original as its cause.
     */
    private fun onScreen(step: String, check: () -> Unit) {
        try {
            check()
        } catch (e: Throwable) {
            throw AssertionError("$step failed; the screen shows ${screenTexts(rule)}", e)
        }
    }

    /**
     * This is a substring match, so the check passes once any node contains the text.
     */
    private fun shows(text: String) = onScreen("showing \"$text\"") {
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    private fun open(text: String, expected: String) {
        onScreen("clicking \"$text\"") { rule.onNodeWithText(text).performClick() }
        shows(expected)
    }

    @Test
    fun eachRouteOpensItsScreenFromTheMainScreen() {
        lateinit var dao: FileDownloadDao
        // The callback receives the application, whose database gets a video and an image, each
        // backed by a 10-byte file.
        val scenario = launchMainActivity { started ->
            dao = started.component.databaseProvider.get().fileDao()
            for ((name, mime) in listOf("clip.mp4" to "video/mp4", "photo.jpg" to "image/jpeg")) {
                val file = File(started.filesDir, name).apply { writeBytes(ByteArray(10)) }
                val item = FileItem(
                    title = name, path = file.path, mimeType = mime, totalBytes = 10, created = 1, modified = 1,
                    referer = "", status = 200,
                    networkInfo = FileItem.NetworkInfo2(uri = "http://127.0.0.1/$name", requiredNetworkType = 0),
                )
                runBlocking { dao.insertFileItem(item) }
            }
        }
        // Waiting for idle on both sides makes the pop act on a settled screen and lets the next
        // lookup see the result.
        val back = { rule.waitForIdle(); scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }; rule.waitForIdle() }
        scenario.use {
            shows("Search or type URL")
            open("1", "about:blank")
            back()
            // The page menu's button is the one beside the tab count.
            val menu = hasClickAction() and hasAnySibling(hasText("1")) and !hasText("1") and !hasSetTextAction()
            // The menu is clicked again on every pass, since each pass ends with back().
            for ((item, expected) in listOf("Bookmarks" to "https://www.dailymotion.com/", "Help" to "Open a site in the browser")) {
                rule.onNode(menu).performClick()
                open(item, expected)
                back()
            }
            rule.onNode(menu).performClick()
            open("Settings", "General")
            // These entries sit on the settings screen, which back() returns to. Each is scrolled
            // into view before it is clicked, because the list may not show it yet.
            for ((item, expected) in listOf("Language" to "Español", "Theme" to "System default", "Search engine" to "https://www.bing.com",
                "Privacy" to "Privacy policy", "Help" to "Open a site in the browser")) {
                rule.onNode(hasScrollAction()).performScrollToNode(hasText(item))
                open(item, expected)
                back()
            }
            // Switching VPN on with nothing bought opens the purchase screen, and the switch stays off.
            val vpn = isToggleable() and hasParent(hasText("VPN"))
            rule.onNode(hasScrollAction()).performScrollToNode(hasText("VPN"))
            // The test's effect dispatcher resumes the switch's coroutine on the billing thread, where the app
            // resumes on the main thread: for this step the navigation counts as on the main thread.
            ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() { override fun isMainThread() = true })
            rule.onNode(vpn).performClick()
            shows("Start Free Trial")
            ArchTaskExecutor.getInstance().setDelegate(null)
            back()
            // After leaving the purchase screen, the switch must still be off.
            rule.onNode(vpn).assertIsOff()
            back()

            // A stored video and image are listed in the files screen and open in their viewers.
            open("View", "photo.jpg")
            rule.onNodeWithText("clip.mp4").performClick()
            // The player marks the video opened.
            rule.waitUntil(5_000) { runBlocking { dao.countUnopenedVideos() } == 0 }
            back()
            // The Download route also lists the seeded image, which is opened from there.
            open("Download", "photo.jpg")
            rule.onNodeWithText("photo.jpg").performClick()
            // The image viewer counts as open once no "Browse" text remains, and the image's name
            // must then still show.
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("Browse")).fetchSemanticsNodes().isEmpty() }
            shows("photo.jpg")
            back()

            // Without a password the private folder's button asks for one first; once set, the folder opens.
            rule.onAllNodes(hasClickAction() and hasAnySibling(hasText("Files")))[1].performClick()
            shows("Set password")
            // The same four digits are typed and submitted twice, each time with the IME action,
            // before "Private files" shows.
            repeat(2) {
                rule.onNode(hasSetTextAction()).performTextInput("1234")
                rule.onNode(hasSetTextAction()).performImeAction()
            }
            shows("Private files")
        }
    }
}
