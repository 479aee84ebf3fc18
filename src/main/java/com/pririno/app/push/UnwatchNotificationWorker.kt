/*
 * Posts a reminder notification about unwatched videos through a one-time WorkManager job that is
 * unique by name. schedule enqueues the job with the count as input data and a one-day delay,
 * replacing any pending job, or cancels it when the count is zero or less. doWork reads the count
 * back, builds a plural title from it and posts a notification that opens the launch activity. The
 * constructor makes sure the notification channel exists on API 26+ before doWork posts to it. A
 * work id kept in shared preferences stops one work request from notifying twice.
 */
package com.pririno.app.push

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.hilt.work.HiltWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.pririno.video.downloader.R
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.util.concurrent.TimeUnit
import timber.log.Timber

@HiltWorker
class UnwatchNotificationWorker @AssistedInject constructor(
    @Assisted context: Context, @Assisted workerParams: WorkerParameters
) : Worker(context, workerParams) {

    /**
     * Shared by the channel setup in init and the post in doWork.
     */
    private val notificationManager: NotificationManager

    init {
        notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels are needed from API 26. This id must match the one the builder uses in doWork,
        // or the notification has no channel to appear in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val logger = Timber.Forest
            logger.tag("alexdev")
            logger.d("create notification channel")
            val channel =
                NotificationChannel(
                    "vpnPushNotification", applicationContext.getText(R.string.notification_channel_reminders),
                    NotificationManager.IMPORTANCE_HIGH
                )
            notificationManager.createNotificationChannel(channel)
        }
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    override fun doWork(): Result {
        // Falls back to 0 if the key is absent; schedule only enqueues counts above zero.
        val unwatchCount = inputData.getInt("vpnUnwatchCount", 0)

        val sharedPreferences =
            applicationContext.getSharedPreferences(
                "com.pririno.video.downloader.UNWATCH_NOTIFICATION",
                Context.MODE_PRIVATE
            )

        val logger = Timber.Forest
        logger.tag("alexdev")
        logger.d(
            "workId [$id] prefId[${sharedPreferences.getString("workerId", null)}] unwatchCount [$unwatchCount]"
        )
        // If this exact work id is already recorded, an earlier run of the same request got this
        // far, so it returns success without posting again. A replacement request from schedule
        // has a new id and passes.
        if (sharedPreferences.getString("workerId", null) == id.toString()) {
            return Result.success()
        } else {
            val editor = sharedPreferences.edit()
            editor.putString("workerId", id.toString())
            editor.apply()
            logger.tag("alexdev")
            logger.d("workId [$id]")
        }

        val intent =
            applicationContext.packageManager.getLaunchIntentForPackage(applicationContext.packageName)
        // The request code is always 0, so each run reuses and updates the same PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            applicationContext, 0/* uniqueID */,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        try {
            val builder = NotificationCompat.Builder(applicationContext, "vpnPushNotification")
            // getQuantityString picks the plural form by the count and formats the count into it;
            // for example, a count of 3 in an English locale selects the "other" form with 3
            // substituted.
            builder.setContentTitle(
                applicationContext.resources.getQuantityString(
                    R.plurals.unwatch_hint_title, unwatchCount, unwatchCount
                )
            )
            builder.setContentText(applicationContext.getString(R.string.unwatch_hint_body))
            builder.setSubText(applicationContext.getString(R.string.app_name))

            builder.color = applicationContext.resources.getColor(R.color.ic_notification)
            builder.setShowWhen(true)
            // The time shown is the moment of posting, not of scheduling.
            builder.setWhen(System.currentTimeMillis())

            builder.setSmallIcon(applicationContext.applicationInfo.icon)

            // Open on click
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent)
            val notification = builder.build()
            // The id is fixed, so a new reminder replaces the previous one instead of stacking.
            notificationManager.notify(-999, notification)
        } catch (e: Exception) {
            // Errors are only printed, and the run still reports success, so WorkManager does not
            // retry it.
            e.printStackTrace()
        }
        return Result.success()
    }

    companion object {
        // Push payload fields, all empty
        val INPUT_DATA = Bundle().apply {
            putString("title", "")
            putString("body", "")
            putString("type", "")
            putString("uri", "")
        }

        /**
         * The same unique name is used for enqueue and cancel, so at most one reminder is pending
         * at a time.
         */
        const val WORK_NAME = "unwatchNotification"

        /**
         * Schedules the reminder for the given number of unwatched videos a day from now,
         * replacing any reminder still pending; with none unwatched, the pending one is cancelled.
         */
        fun schedule(workManager: WorkManager, unwatchCount: Int) {
            if (unwatchCount <= 0) {
                workManager.cancelUniqueWork(WORK_NAME)
                return
            }
            // For example, schedule(workManager, 3) builds a request carrying vpnUnwatchCount = 3
            // that runs no sooner than one day later. A later call with 5 replaces it with a new
            // request and a new id, and a call with 0 cancels it.
            val request = OneTimeWorkRequestBuilder<UnwatchNotificationWorker>()
                .setInputData(workDataOf("vpnUnwatchCount" to unwatchCount))
                .setInitialDelay(1, TimeUnit.DAYS)
                .build()
            workManager.enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
