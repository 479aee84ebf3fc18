package app.download.cronet

import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import app.data.file.etag
import app.download.DownloadContract
import app.download.DownloadContract.DownloadException
import app.download.DownloadContract.DownloadJobData
import app.download.DownloadContract.ProgressListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.chromium.net.CronetEngine
import org.chromium.net.NetworkException
import logging.AppLogger
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.coroutines.suspendCoroutine

class CronetDownloadExecutor(
    private val engine: CronetEngine
) : DownloadContract {

    override suspend fun download(
        data: DownloadJobData,
        listener: ProgressListener
    ) {
        val executor = Executors.newFixedThreadPool(data.threads)

        // Cronet callbacks and the chunk coroutines share these threads. The coroutines run one at
        // a time, as the listener they report to keeps unsynchronized state (two chunks finishing
        // together broke its progress map). withContext returns only after every chunk finishes;
        // the threads end with it.
        try { withContext(executor.asCoroutineDispatcher().limitedParallelism(1)) {
            val scope = this

            // Jobs finished in an earlier run are not fetched again.
            (data.jobs - data.completedJobs.toSet()).forEach { job ->
                scope.launch {
                    try {
                        val fileKey = startRequest(scope, executor, listener, data.fileItem, job)
                        listener.onFinish(job, fileKey)
                    } catch (e: Exception) {
                        AppLogger.e(e, "download get exception:")
                        try {
                            listener.onError(job, e)
                        } catch (e: Exception) {
                            delay(400L)
                            // Here e is the exception thrown by onError, not the download failure.
                            // Network failures become code 496, while download and cancellation
                            // exceptions pass through unchanged.
                            val failure = when (e) {
                                is NetworkException -> DownloadException(496)
                                is DownloadException, is CancellationException -> e
                                else -> DownloadException.DEFAULT
                            }

                            throw failure
                        }

                        // The error was reported; retry the chunk once more
                        delay(200L)
                        // A failure here is not caught and cancels the sibling chunks.
                        val retryFileKey = startRequest(scope, executor, listener, data.fileItem, job)
                        listener.onFinish(job, retryFileKey)
                    }
                }
            }
        } } finally {
            executor.shutdown()
        }
    }

    private suspend fun startRequest(
        scope: CoroutineScope,
        executor: Executor,
        listener: ProgressListener,
        itemWithHeaders: FileItemWithHeaders,
        chunk: DownloadJob
    ): String {
        listener.onStart(chunk)

        return suspendCoroutine { cont ->
            val callback = CronetDownloadCallback(itemWithHeaders, chunk, scope, listener, cont)
            val requestBuilder = engine.newUrlRequestBuilder(
                chunk.uri,
                callback,
                executor
            )

            itemWithHeaders.headers.forEach {
                requestBuilder.addHeader(it.name, it.value)
            }

            // The server must serve the same entity or fail the precondition, so chunks never mix
            // file versions.
            itemWithHeaders.item.networkInfo.etag?.let { eTag ->
                requestBuilder.addHeader("If-Match", eTag)
            }

            // Resume from the bytes already downloaded for this chunk
            chunk.endBytes?.let { endBytes ->
                chunk.run {
                    // The request resumes after the bytes already written. For example, startBytes
                    // 1000, currentBytes 250 and endBytes 1999 send "bytes=1250-1999". Without
                    // endBytes the range is open (below).
                    val start = startBytes + currentBytes
                    requestBuilder.addHeader("Range", "bytes=$start-$endBytes")
                }
            }
            // A chunk without endBytes resumes after its written bytes too ("bytes=250-"), as its
            // file is written from there on; at 0 no Range header is sent.
            if (chunk.endBytes == null && chunk.startBytes + chunk.currentBytes > 0) {
                requestBuilder.addHeader("Range", "bytes=${chunk.startBytes + chunk.currentBytes}-")
            }

            requestBuilder
                .build()
                .start()
        }
    }
}
