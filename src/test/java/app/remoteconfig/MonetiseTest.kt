/*
 * Robolectric tests of push notifications gated by the receivePush setting, the unwatched-video
 * reminder run through a test WorkManager, analytics lines reaching DebugLogBuffer, purchases
 * turning the ads off, and the ad retry back-off. Each test builds the real classes by hand. A
 * fixed SettingStore and a list-backed PurchaseDao stand in for storage. Unconfined dispatchers
 * are used so that coroutines start on the test thread. Where work still finishes later, the tests
 * poll with short sleeps instead of waiting on a callback.
 */
package app.remoteconfig

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.analytics2.AnalyticsLogger
import app.billing.PlayBillingApi
import app.billing.data.BillingRepository
import app.billing.data.PurchaseDao
import app.billing.data.PurchaseItem
import app.billing.processPurchases
import billing.AdFreeFlow
import com.android.billingclient.api.Purchase
import com.applovin.mediation.MaxAdWaterfallInfo
import com.applovin.mediation.MaxError
import com.pririno.app.applovin.AdType
import com.pririno.app.applovin.AdUnit
import app.analytics2.DebugLogBuffer
import app.setting.AppSettingItem
import app.setting.AppSettingRepository
import app.setting.SettingStore
import com.google.firebase.messaging.RemoteMessage
import com.pririno.app.push.DownloaderFirebaseMessagingService
import com.pririno.app.push.UnwatchNotificationWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MonetiseTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * A SettingStore that emits only the one item it was built with; update changes nothing and
     * returns 0.
     */
    private class FixedSettings(private val item: AppSettingItem) : SettingStore {
        override fun observe(): Flow<AppSettingItem> = flowOf(item)
        override suspend fun update(value: AppSettingItem): Int = 0
    }

    /** Starts the messaging service with its injected fields set by hand and delivers one push. */
    private fun deliverPush(receivePush: Boolean): NotificationManager {
        val service = Robolectric.buildService(DownloaderFirebaseMessagingService::class.java).get()
        service.injected = true
        service.logEventApi = AnalyticsLogger(context)
        service.appScope = CoroutineScope(Dispatchers.Unconfined)
        service.appSettingRepository =
            AppSettingRepository(FixedSettings(AppSettingItem(receivePush = receivePush)), Dispatchers.Unconfined)
        // Called by hand after every field above is assigned, since buildService(...).get()
        // returns the service without running onCreate.
        service.onCreate()
        // The title given here is the content title that the push test looks for on the posted
        // notification.
        val message = RemoteMessage.Builder("app@fcm").addData("title", "New videos").addData("body", "Look").build()
        val manager = service.getSystemService(NotificationManager::class.java)!!
        // The settings load on the IO dispatcher; pushes before that are only logged.
        repeat(100) {
            // The same message is delivered again each round until a notification appears, for up
            // to 100 rounds of 20 ms (about 2 seconds). With push off nothing is ever posted, so
            // that case always uses the whole time and returns a manager with no notifications.
            service.onMessageReceived(message)
            if (shadowOf(manager).allNotifications.isNotEmpty()) return manager
            Thread.sleep(20)
        }
        return manager
    }

    @Test
    fun pushMessagePostsNotificationOnlyWhenPushIsOn() {
        assertTrue(shadowOf(deliverPush(receivePush = false)).allNotifications.isEmpty())

        val notifications = shadowOf(deliverPush(receivePush = true)).allNotifications
        assertEquals(1, notifications.size)
        assertEquals("New videos", shadowOf(notifications[0]).contentTitle)
        // The notification must be posted on the channel with this id, not just with the right
        // title.
        assertEquals("downloaderPush", notifications[0].channelId)
    }

    @Test
    fun unwatchedReminderIsScheduledThenPostedOncePerWork() {
        // SynchronousExecutor runs the work on the calling thread, so once the delay is marked met
        // the worker has already posted by the next line.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        val workManager = WorkManager.getInstance(context)
        // Enqueues unique work under WORK_NAME for a count of 3; single() throws if zero or
        // several works exist under that name.
        UnwatchNotificationWorker.schedule(workManager, 3)
        val work = workManager.getWorkInfosForUniqueWork(UnwatchNotificationWorker.WORK_NAME).get().single()
        WorkManagerTestInitHelper.getTestDriver(context)!!.setInitialDelayMet(work.id)

        val manager = context.getSystemService(NotificationManager::class.java)!!
        // The reminder is looked up only by the id -999; if nothing was posted there, the title
        // check below fails.
        val notification = shadowOf(manager).getNotification(-999)
        assertEquals("You have 3 videos you have not watched yet", shadowOf(notification).contentTitle)

        // No unwatched videos left: the pending reminder is dropped.
        UnwatchNotificationWorker.schedule(workManager, 2)
        // A pending reminder for 2 is replaced by a schedule for 0, after which every work under
        // the name must be finished, none left enqueued.
        UnwatchNotificationWorker.schedule(workManager, 0)
        assertTrue(workManager.getWorkInfosForUniqueWork(UnwatchNotificationWorker.WORK_NAME).get().all { it.state.isFinished })
    }

    @Test
    fun analyticsEventReachesDebugLogOnlyWhenLoggingIsOn() {
        // This event is logged before the flag is set, so it must not appear anywhere in the
        // buffer.
        val logger = AnalyticsLogger(context)
        logger.logEvent("event_before", Bundle())
        assertFalse(DebugLogBuffer.logBuffer.any { "event_before" in it })

        // Logging is turned on by the boolean "logged" in this preferences file; commit() writes
        // synchronously, so the next logEvent already sees it.
        context.getSharedPreferences("com.example.video.downloader.UNWATCH_NOTIFICATION", Context.MODE_PRIVATE)
            .edit().putBoolean("logged", true).commit()
        logger.logEvent("event_after", bundleOf("item_name" to "x"))
        // Only the buffer's last line is checked; last() throws if nothing was appended.
        assertTrue(DebugLogBuffer.logBuffer.last().contains("event_after: Bundle"))
    }

    /** The PurchaseItem table held in memory, in place of Room. */
    private class MemoryPurchases : PurchaseDao {
        /**
         * A StateFlow, so getAll() gives each collector the current rows at once, and every write
         * replaces the whole list.
         */
        val rows = MutableStateFlow<List<PurchaseItem>>(emptyList())
        override fun getAll(): Flow<List<PurchaseItem>> = rows
        override suspend fun insertAll(items: List<PurchaseItem>) {
            // Rows whose orderId appears in items are dropped and the items appended, so the same
            // order is replaced, not duplicated: rows [GPA.1] plus items [GPA.1 updated] gives one
            // row.
            rows.value = rows.value.filter { row -> items.none { it.orderId == row.orderId } } + items
        }
        override suspend fun updateAcknowledged(orderId: String, acknowledged: Boolean) {
            rows.value = rows.value.map { if (it.orderId == orderId) it.copy(isAcknowledged = acknowledged) else it }
        }
        override suspend fun count(): Int = rows.value.size
        override suspend fun deleteAll() {
            rows.value = emptyList()
        }
    }

    /**
     * Builds a Purchase from raw JSON and a fixed signature; rawState goes into purchaseState as
     * is, and the order id also makes each token distinct.
     */
    private fun purchase(orderId: String, rawState: Int) = Purchase(
        """{"orderId":"$orderId","packageName":"com.pririno.video.downloader","productId":"vpndownloader.a.sub.vip.p1w",""" +
            """"purchaseTime":1,"purchaseState":$rawState,"purchaseToken":"token-$orderId","acknowledged":false}""",
        "signature"
    )

    @Test
    fun storedPurchaseMakesAppAdFreeAndNoneLeavesAdsOn() = runBlocking {
        val dao = MemoryPurchases()
        // With Unconfined, repository writes run on the test thread up to their first suspension.
        val repository = BillingRepository(dao, Dispatchers.Unconfined)
        // Each first() collects the flow again, so every check reads the purchase states stored at
        // that moment.
        val adFree = AdFreeFlow(repository.dataSource.purchaseStates())
        val api = PlayBillingApi(context, repository)

        // Without Play, billing is unavailable: the connection keeps retrying, no plans, no purchase.
        assertNull(withTimeoutOrNull(2500) { api.startConnection() })
        // startConnection must not return within 2.5 seconds; withTimeoutOrNull cancels it and
        // yields null, and no plans are held.
        assertTrue(api.connectionState.value.isEmpty())
        assertFalse(adFree.first())

        // A bought purchase set by the test is stored (unacknowledged, as Play is not there).
        processPurchases(listOf(purchase("GPA.1", rawState = 0)), api)
        // One row is stored and it stays unacknowledged.
        assertEquals(listOf(false), dao.rows.value.map { it.isAcknowledged })
        assertTrue(adFree.first())

        // A pending purchase alone does not remove the ads.
        repository.init()
        processPurchases(listOf(purchase("GPA.2", rawState = 4)), api)
        assertFalse(adFree.first())
    }

    @Test
    fun adLoadRetryBacksOffUpToOneMinuteAndALoadResetsIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        // The callback records only each event's name; its second argument is ignored.
        val unit = AdUnit(AdType.Interstitial, "inter-id", activity) { name, _ -> events += name }
        val error = object : MaxError {
            override fun getCode() = 204
            override fun getMessage() = "No fill"
            override fun getMediatedNetworkErrorCode() = 0
            override fun getMediatedNetworkErrorMessage() = ""
            override fun getWaterfall(): MaxAdWaterfallInfo? = null
            override fun getAdLoadFailureInfo() = ""
        }
        // Seven failures in a row: the delay in milliseconds doubles from 2000 and stops at 64000,
        // so the sixth and seventh both give 64000.
        assertEquals(listOf(2L, 4, 8, 16, 32, 64, 64).map { it * 1000 }, (1..7).map { unit.getRetryDelay(error) })
        unit.onLoaded()
        // onLoaded resets the failure count, so the next failure gets the first delay again.
        assertEquals(2000L, unit.getRetryDelay(error))
        // distinct() collapses the seven failure events into one name, leaving each event kind
        // once in first-seen order.
        assertEquals(listOf("iads_failed", "iads_loaded"), events.distinct())
    }
}
