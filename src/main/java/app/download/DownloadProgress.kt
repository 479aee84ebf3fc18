package app.download

import androidx.work.WorkInfo

class DownloadProgress(val workInfo: WorkInfo) {
	val currentBytes: Long
		get() = workInfo.e.b("currentBytes")
	val speed: Long
		get() = workInfo.e.b("speed")
	
	val threadsProgress: IntArray
		get() {
			val stored = workInfo.e.a["threadsProgress"]
			// Only a stored Int array counts as per-thread progress; any other shape falls back to
			// the overall value.
			val threads = if(stored is Array<*> && stored.isArrayOf<Int>()) IntArray(stored.size) { stored[it] as Int } else null
			// without per-thread values, fall back to the single overall progress
			return threads ?: intArrayOf(workInfo.e.a["progress"] as? Int ?: 0)
		}
}
