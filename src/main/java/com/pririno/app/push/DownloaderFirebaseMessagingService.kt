/*
 * Receives FCM pushes. When the user's settings allow push, it shows each one as a notification
 * that opens the app's launch activity with the message attached. It logs a push_receive analytics
 * event for every message either way. Settings are read once, asynchronously, in onCreate, so
 * onMessageReceived depends on that load having finished. Until it has, settings is null and
 * nothing is displayed. Refreshed tokens go to shared preferences with a timestamp through the
 * companion's saveToken.
 */
package com.pririno.app.push

import app.analytics2.AnalyticsLogger
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import com.pririno.video.downloader.R
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.push.hilt.InjectedMessagingService
import app.push.hilt.NotificationHelper
import app.setting.AppSettingItem
import app.setting.AppSettingRepository
import timber.log.Timber

class DownloaderFirebaseMessagingService : InjectedMessagingService() {

    @Inject
    lateinit var logEventApi: AnalyticsLogger

    @Inject
    lateinit var appScope: CoroutineScope

    @Inject
    lateinit var appSettingRepository: AppSettingRepository

    /**
     * Created in onCreate; while it is null, onMessageReceived skips the notification but still
     * logs the event.
     */
    private var notificationHelper: NotificationHelper? = null

    /**
     * Written from an IO coroutine on the injected app scope and read when a message arrives; it
     * stays null until the repository's first value lands.
     */
    private var settings: AppSettingItem? = null

    override fun onCreate() {
        super.onCreate()
        notificationHelper = NotificationHelper(this)
        appScope.launch(Dispatchers.IO) {
            // first() suspends until the repository emits once and then stops collecting, so this
            // service instance never sees later changes to the push setting.
            settings = appSettingRepository.observeSettings().first()
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (settings != null && settings?.receivePush == true) {
            val helper = notificationHelper
            if (helper != null) {
                val title = remoteMessage.data["title"]
                // The title's hash identifies the notification, so a push with the same title replaces the old one
                val notificationId = title?.hashCode() ?: 0
                // Any earlier notification with the same id is removed before posting. A missing
                // title gives id 0, so all untitled pushes share one slot.
                helper.notificationManager.cancel(notificationId)
                val intent =
                    helper.context.packageManager.getLaunchIntentForPackage(helper.context.packageName)
                // The whole RemoteMessage, which is Parcelable, goes into the launch intent so the
                // opened activity can read the payload.
                val extras = bundleOf("remoteMessage" to remoteMessage)
                intent?.putExtras(extras)
                // Using notificationId as the request code keeps PendingIntents for different
                // titles apart, while FLAG_UPDATE_CURRENT refreshes the extras of one with the
                // same code. FLAG_IMMUTABLE exists only from API 23.
                val pendingIntent = PendingIntent.getActivity(
                    helper.context, notificationId, intent,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    } else {
                        PendingIntent.FLAG_UPDATE_CURRENT
                    }
                )

                try {
                    val builder = NotificationCompat.Builder(helper.context, "downloaderPush")
                    builder.setContentTitle(title)
                    builder.setContentText(remoteMessage.data["body"])
                    builder.setSubText(helper.context.getString(R.string.app_name))

                    builder.color = helper.context.resources.getColor(R.color.ic_notification)
                    builder.setShowWhen(true)

                    builder.setSmallIcon(helper.context.applicationInfo.icon)

                    builder.setOngoing(false)
                    // Open on click
                    builder.setAutoCancel(true)
                    builder.setContentIntent(pendingIntent)
                    val notification = builder.build()
                    helper.notificationManager.notify(notificationId, notification)
                } catch (e: Exception) {
                    // A failure while building or posting is only printed, so the analytics event
                    // below is still logged.
                    e.printStackTrace()
                }
            }
        }

        // Logged for every message, including ones not shown because push is off or settings are
        // not loaded yet. Text fields pass through AnalyticsLogger.cut, and uri is cut only when
        // present, otherwise it stays null.
        logEventApi.analytics.logEvent(
            "push_receive", bundleOf(
                "title" to AnalyticsLogger.cut(remoteMessage.data["title"]),
                "body" to AnalyticsLogger.cut(remoteMessage.data["body"]),
                "type" to AnalyticsLogger.cut(remoteMessage.data["type"]),
                "uri" to remoteMessage.data["uri"]?.let { AnalyticsLogger.cut(it) }
            )
        )
    }

    override fun onNewToken(token: String) {
        val logger = Timber.Forest
        logger.tag("DownloaderFirebaseMessagingService")
        logger.d("Refreshed token")
        // Runs on each token refresh, so the stored value follows the latest token FCM issues.
        saveToken(this, token)
    }

    companion object {

        /**
         * Stores a non-blank token under fcmToken and the save time in milliseconds under
         * fcmToken_timestamp; a null or blank token leaves the previous values untouched. The two
         * values are written as separate apply() edits, which persist asynchronously.
         */
        fun saveToken(context: Context, token: String?) {
            if (token != null && token.isNotBlank()) {
                var sharedPreferences =
                    context.getSharedPreferences("firebase_preferences", Context.MODE_PRIVATE)
                sharedPreferences.edit().putString("fcmToken", token).apply()
                sharedPreferences = context.getSharedPreferences("firebase_preferences", Context.MODE_PRIVATE)
                val timeStamp = System.currentTimeMillis()
                sharedPreferences.edit().putLong("fcmToken_timestamp", timeStamp).apply()
            }
        }
    }
}
