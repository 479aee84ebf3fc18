package app.data.file

// Other names the download code reads the same FileItem fields under.

val FileItem.size: Long get() = totalBytes

val FileItem.downloadInfo: FileItem.NetworkInfo2 get() = networkInfo

val FileItem.NetworkInfo2.url: String get() = uri

val FileItem.NetworkInfo2.acceptRanges: Boolean get() = acceptPartial

val FileItem.NetworkInfo2.etag: String? get() = eTag

val FileItem.NetworkInfo2.networkType: Int get() = requiredNetworkType

/** The WorkManager request id of the item's download, the key of its progress. */
val FileItem.NetworkInfo2.taskId: String? get() = workerId

val FileItem.NetworkInfo2.downloadedBytes: Long? get() = currentBytes

val FileItem.NetworkInfo2.errorCode: Int? get() = error
