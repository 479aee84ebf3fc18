/*
 * Writes one chunk of a Cronet download into its part file, then resumes a waiting coroutine with
 * the name of the finishing thread or with an exception. The file is opened and positioned at the
 * chunk's resume offset when the object is built. onResponseStarted checks the status and headers
 * and issues the first read. Each onReadCompleted writes the buffer, reports progress on scope and
 * reads again, until onSucceeded or onFailed closes the file and resumes the coroutine.
 */
package app.download.cronet

import android.system.Os
import android.system.OsConstants
import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import app.download.DownloadContract.DownloadException
import app.download.DownloadContract.ProgressListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.chromium.net.CronetException
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo
import logging.AppLogger
import util.awaitBlocking
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CronetDownloadCallback(
    private val itemWithHeaders: FileItemWithHeaders,
    private val chunk: DownloadJob,
    private val scope: CoroutineScope,
    private val listener: ProgressListener,
    private val continuation: Continuation<String>
) : UrlRequest.Callback() {
    /**
     * The part file is named chunk.path and sits in the folder of item.path. Writing starts at
     * startBytes + currentBytes, so a chunk that starts at 1000 with 200 bytes already written
     * resumes at byte 1200. A failure to open the file becomes DownloadException(492).
     */
    private val file: RandomAccessFile = try {
        RandomAccessFile(File(File(itemWithHeaders.item.path).parent, chunk.path), "rw").apply {
            seek(chunk.startBytes + chunk.currentBytes)
        }
    } catch (e: IOException) {
        throw DownloadException(492)
    }

    override fun onFailed(urlRequest: UrlRequest?, info: UrlResponseInfo?, error: CronetException?) {
        file.close()
        continuation.resumeWithException(error ?: DownloadException.UNKNOWN_ERROR)
    }

    override fun onReadCompleted(
        urlRequest: UrlRequest?,
        info: UrlResponseInfo?,
        buffer: ByteBuffer?
    ) {
        // Once scope is no longer active, reading stops and the coroutine is resumed with
        // CancellationException instead of receiving more data.
        if (!scope.isActive) {
            urlRequest?.cancel()
            file.close()
            continuation.resumeWithException(CancellationException())
        } else {
            buffer ?: return
            // flip makes the bytes that Cronet just filled readable, so limit() equals the byte
            // count of this read.
            buffer.flip()
            val size = buffer.limit()
            file.channel.write(buffer)
            // The thread name is captured here because the launched coroutine may run on another
            // thread.
            val threadName = Thread.currentThread().name

            // Progress updates and the optional fsync run asynchronously, so the next read does
            // not wait for them, and a failed sync is ignored.
            scope.launch {
                listener.updateChunk(chunk = chunk, delta = size, name = threadName)
                if (listener.needsSync(chunk)) {
                    try {
                        awaitBlocking { file.fd.sync() }
                    } catch (e: IOException) {
                    }
                }
            }

            // clear resets the same direct buffer so the next read can reuse it.
            buffer.clear()
            urlRequest?.read(buffer)
        }
    }

    override fun onResponseStarted(urlRequest: UrlRequest?, info: UrlResponseInfo?) {
        // An error status ends the chunk before its body is read, so an error page is never
        // written into the file or counted as downloaded bytes.
        if ((info?.httpStatusCode ?: 200) > 300) {
            urlRequest?.cancel()
            // onSucceeded sees the same status above 300, so it closes the file and resumes with
            // DownloadException(496). For example, 404 and 301 fail this way, and 300 does not.
            onSucceeded(urlRequest, info)
            return
        }
        val headers = info?.allHeaders
        val mimeType = headers?.get("Content-Type")?.getOrNull(0)
        // A missing or non-numeric Content-Length counts as 0, so it can never raise totalBytes.
        val contentLength = headers?.get("Content-Length")?.getOrNull(0)?.toLongOrNull() ?: 0L

        // Only the chunk that starts at byte 0 may update the item's metadata, and the HLS/DASH
        // playlist types listed below are left as they are.
        if (chunk.startBytes == 0L && mimeType != null) {
            if (itemWithHeaders.item.mimeType != "application/x-mpegURL" && itemWithHeaders.item.mimeType != "application/dash+xml" && itemWithHeaders.item.mimeType != "vnd.apple.mpegURL") {
                // With a known total of 5000, a Content-Length of 8000 updates the total to 8000.
                // A changed mime type with a length of 3000 updates only the mime type and keeps
                // 5000.
                if (mimeType != itemWithHeaders.item.mimeType || contentLength > itemWithHeaders.item.totalBytes) {
                    scope.launch(Dispatchers.IO) {
                        listener.updateTotalBytes(
                            mimeType = mimeType,
                            // 取已知大小与 Content-Length 中的较大值
                            totalBytes = maxOf(itemWithHeaders.item.totalBytes, contentLength)
                        )
                    }
                }
            }
        }

        // The first read allocates an 8192-byte direct buffer, which onReadCompleted then reuses
        // for every later read.
        urlRequest?.read(ByteBuffer.allocateDirect(8192))
    }

    override fun onSucceeded(urlRequest: UrlRequest?, info: UrlResponseInfo?) {
        file.close()
        (info?.httpStatusCode ?: 200).let { if (it > 300) {
            AppLogger.info("CronetDownloadExecutor code: %d", it)
            continuation.resumeWithException(DownloadException(496))
        } else {
            continuation.resume(Thread.currentThread().name)
        } }
    }

    override fun onRedirectReceived(
        urlRequest: UrlRequest?,
        info: UrlResponseInfo?,
        newLocationUrl: String?
    ) {
        // Every redirect is followed, so only the final location's response reaches
        // onResponseStarted.
        urlRequest?.followRedirect()
    }
}
