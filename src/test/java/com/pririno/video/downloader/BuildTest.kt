/*
 * Checks under Robolectric that a string resource resolves the same through its generated constant
 * and a fixed numeric id, and that the debug log buffer stamps each entry with a millisecond time.
 */
package com.pririno.video.downloader

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import app.analytics2.DebugLogBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun pinnedResourceIdsResolveThroughTheResourceApk() {
        // WorkerStateManager reads this string by its numeric id.
        assertEquals(context.getString(R.string.notification_download_complete_text), context.getString(2131951776))
        assertEquals(2131951776, R.string.notification_download_complete_text)
    }

    @Test
    fun appCodeRunsOnItsLibraries() {
        DebugLogBuffer.addLogEntry("event")
        // The last entry must read hh:mm:ss.SSS, then a space, then the text, for example
        // 12:04:05.031 event.
        assertTrue(DebugLogBuffer.logBuffer.last().matches(Regex("\\d\\d:\\d\\d:\\d\\d\\.\\d{3} event")))
    }
}
