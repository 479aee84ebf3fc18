package com.pririno.video.downloader

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun freshInstallStartsOnTheBrowserMainScreenWithSeededBookmarks() {
        launchMainActivity().use {
            rule.waitForIdle()
            rule.onNodeWithText("Search or type URL").assertExists()
            // The popular sites are seeded into the empty bookmark table and shown on the home page.
            rule.waitUntil(5_000) { screenTexts(rule).contains("Vimeo") }
            assertTrue(screenTexts(rule).containsAll(listOf("Back", "Forward", "Refresh", "Download")))
        }
    }
}
