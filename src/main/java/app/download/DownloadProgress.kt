package app.download

import androidx.work.WorkInfo

class DownloadProgress(val workInfo: WorkInfo) {
	val currentBytes: Long
		get() = workInfo.progress.getLong("currentBytes", 0)
	val speed: Long
		get() = workInfo.progress.getLong("speed", 0)
	
	val threadsProgress: IntArray
		get() {
			val stored = workInfo.progress.keyValueMap["threadsProgress"]
			// Only a stored Int array counts as per-thread progress; any other shape falls back to
			// the overall value.
			val threads = if(stored is Array<*> && stored.isArrayOf<Int>()) IntArray(stored.size) { stored[it] as Int } else null
			// without per-thread values, fall back to the single overall progress
			return threads ?: intArrayOf(workInfo.progress.keyValueMap["progress"] as? Int ?: 0)
		}
	
	/** Percent done of each thread's share, one bar each. */
	fun segmentPercents(): IntArray = threadsProgress
}
