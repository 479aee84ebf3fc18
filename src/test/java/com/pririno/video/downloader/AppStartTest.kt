package com.pririno.video.downloader

import android.Manifest
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /** Waits past the main screen's pauses before the request (1.3 s), then checks that notifications were asked for. */
    private fun asksForNotifications(scenario: ActivityScenario<MainActivity>) {
        rule.mainClock.advanceTimeBy(2_000)
        scenario.onActivity {
            assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), shadowOf(it).lastRequestedPermission?.requestedPermissions?.toList())
        }
    }

    @Test
    fun newUserIsTakenThroughTheTutorialThenAskedForNotificationsAndNextTimeStaysOnTheMainScreen() {
        launchMainActivity(tutorialSeen = false).use { scenario ->
            // The tutorial opens by itself; "Next" leads to its last page, whose "Get started" returns to the main screen.
            rule.waitUntil(5_000) { screenTexts(rule).contains("Open a site in the browser") }
            repeat(3) { rule.onNodeWithText("Next").performClick() }
            rule.onNodeWithText("Get started").performClick()
            rule.waitUntil(5_000) { screenTexts(rule).contains("Search or type URL") }
            asksForNotifications(scenario)
        }
        // The tutorial was seen: the next start stays on the main screen.
        launchMainActivity(tutorialSeen = false).use { scenario ->
            asksForNotifications(scenario)
            assertFalse(screenTexts(rule).contains("Open a site in the browser"))
            rule.onNodeWithText("Search or type URL").assertExists()
            // The seeded bookmarks' tiles show their packaged icons, not the "www" fallback.
            rule.onNodeWithText("Vimeo").assertExists()
            assertFalse(screenTexts(rule).contains("www"))
        }
    }
}
