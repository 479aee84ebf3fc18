/*
 * Shows a download worker's notifications: an ongoing progress notice, handed to the worker as
 * foreground info, and a dismissible notice when the download finishes. The constructor derives
 * both notification ids from the download id and creates the "active" and "complete" channels on
 * API 26 and up. It also clears an earlier finished notice. updateProgress rebuilds the progress
 * notice on every call and passes it to setForeground. showComplete posts the finished notice
 * under its own id. Errors in both are printed rather than thrown.
 */
package app.download

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Html
import android.text.format.Formatter

import androidx.core.app.NotificationCompat
import androidx.core.text.HtmlCompat
import androidx.work.ForegroundInfo

import com.pririno.app.downloadservice.DownloadWorker
import com.ironsource.sdk.mediation.R

class WorkerNotifier(val worker: DownloadWorker, id: Long, val title: String) {
	val context = worker.applicationContext
	val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
	
	// fold the 64-bit id into an int notification id
	val notificationId = (id xor (id ushr 32)).toInt()
	/**
	 * The offset of 7 gives the finished notice an id of its own. For example, the id 0x100000002
	 * folds to 3 above and gives 10 here.
	 */
	val completeId = notificationId + 7
	
	init {
		if(Build.VERSION.SDK_INT >= 26) {
			NotificationChannel("active", context.getText(R.string.notification_channel_active), NotificationManager.IMPORTANCE_MIN).let { notificationManager.createNotificationChannel(it) }
			NotificationChannel("complete", context.getText(R.string.notification_channel_complete), NotificationManager.IMPORTANCE_DEFAULT).let { notificationManager.createNotificationChannel(it) }
		}
		
		// Removes a finished notice left by an earlier run with the same id before progress is
		// shown again.
		notificationManager.cancel(completeId)
	}
	
	
	fun buildActiveNotification(percent: Int, bytesPerSecond: Long, currentBytes: Long, totalBytes: Long?): ForegroundInfo {
		val builder = NotificationCompat.Builder(context, "active")
		builder.setContentTitle(title)
		builder.setContentInfo(context.getString(R.string.app_name))
		builder.setShowWhen(false)
		
		builder.setSmallIcon(context.applicationInfo.icon)
		builder.setOngoing(true)
		// The bar uses a 0 to 100 scale, so percent is expected in that range.
		builder.setProgress(100, percent, false)
		builder.setContentText(null)
		
		// Shows the speed in blue, then the bytes so far over the total, or "unknown" when
		// totalBytes is null.
		val subTextHtml = "<font color=\"#42a5f5\">${Formatter.formatShortFileSize(context, bytesPerSecond)}/S</font> &nbsp; &nbsp; &nbsp; ${Formatter.formatShortFileSize(context, currentBytes)}/${totalBytes?.let { Formatter.formatShortFileSize(context, it) }
			?: "unknown"}"
		val subText: CharSequence = if(Build.VERSION.SDK_INT >= 24) {
			HtmlCompat.fromHtml(subTextHtml, HtmlCompat.FROM_HTML_MODE_COMPACT)
			
		} else {
			@Suppress("DEPRECATION") Html.fromHtml(subTextHtml)
		}
		
		builder.setSubText(subText)
		val notification = builder.build()
		
		return ForegroundInfo(notificationId, notification)
	}
	
	
	/**
	 * The notice is posted under completeId on the "complete" channel, and action is a string
	 * resource id used for its text. Tapping it opens the app's launch activity and dismisses it.
	 */
	fun showComplete(action: Int) {
		try {
			val builder = NotificationCompat.Builder(context, "complete")
			builder.setContentTitle(title)
			builder.setContentInfo(context.getString(R.string.app_name))
			
			builder.setShowWhen(false)
			builder.setSmallIcon(context.applicationInfo.icon)
			builder.setOngoing(false)
			builder.setAutoCancel(true)
			builder.setContentText(context.getString(action))
			builder.setContentIntent(buildContentIntent())
			val notification = builder.build()
			notificationManager.notify(completeId, notification)
		} catch(e: Exception) {
			e.printStackTrace()
		}
	}
	
	
	/**
	 * Errors from setForeground are printed and not rethrown.
	 */
	suspend fun updateProgress(percent: Int, bytesPerSecond: Long, currentBytes: Long, totalBytes: Long?) = try {
		worker.setForeground(buildActiveNotification(percent, bytesPerSecond, currentBytes, totalBytes))
	} catch(e: Exception) {
		e.printStackTrace()
	}
	
	fun buildContentIntent(): PendingIntent {
		val intentLauncher: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
		// Using the title's hash as the request code keeps the intents of different titles apart,
		// and FLAG_UPDATE_CURRENT refreshes an intent that already exists.
		return PendingIntent.getActivity(context, this@WorkerNotifier.title.hashCode(), intentLauncher, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
	}
	
	// The worker's and the state manager's names for the members above.
	
	val applicationContext: Context get() = context
	
	fun createContentIntent(): PendingIntent = buildContentIntent()
	
	/** The first report of a run: percent done, bytes so far and the total (0 when unknown). */
	suspend fun updateProgress(percent: Int, currentBytes: Long, totalBytes: Long?, currentFile: String?) =
		updateProgress(percent, 0L, currentBytes, totalBytes)
}
