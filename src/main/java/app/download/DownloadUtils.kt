/*
 * Builds analytics fields for a downloaded file and shortens long strings for logging.
 * fillLogFields writes the retry count, the current time, the file type ("image" when the path is
 * an image, otherwise "video") and a fixed vpn status into the builder. It returns the same
 * builder for chaining. DownloadUtils offers the same work as plain calls.
 */
package app.download

import app.analytics.AnalyticsBundleBuilder
import com.google.firebase.analytics.ktx.ParametersBuilder
import app.data.file.FileItem
import app.util.FileTypeUtils

fun AnalyticsBundleBuilder.fillLogFields(item: FileItem): AnalyticsBundleBuilder {
	this.putLong("retryTimes", item.networkInfo.retryTimes.toLong())
	this.putLong("time", System.currentTimeMillis())
	this.putString("fileType", if(FileTypeUtils.isImage(item.path)) "image" else "video")
	this.putString("vpn_status", "vpn_off")
	return this
}


fun truncateTail(s: String?): String {
	return if(!s.isNullOrBlank()) {
		// Keeps only the last 80 characters, so a 100-character URL loses its first 20; blank text
		// comes back unchanged and null becomes an empty string.
		if(s.length > 80) s.substring(s.length - 80) else s
	} else s ?: ""
}

/** The call form the browser's analytics use: url.truncateTail(). */
@JvmName("truncateTailOf")
fun String?.truncateTail(): String = truncateTail(this)

/**
 * The static call form of fillLogFields, for the Firebase builder and for AnalyticsBundleBuilder.
 */
object DownloadUtils {
	fun fillLogFields(builder: ParametersBuilder, item: FileItem) {
		// The fields are built in a fresh AnalyticsBundleBuilder, and its bundle is then copied
		// into the Firebase builder's bundle.
		builder.bundle.putAll(AnalyticsBundleBuilder().fillLogFields(item).bundle)
	}

	fun fillLogFields(builder: AnalyticsBundleBuilder, item: FileItem) {
		builder.fillLogFields(item)
	}
}
