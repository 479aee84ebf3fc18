/*
 * Downloads the whole body into memory with a Cronet callback chain, then runs the subclass parser
 * on it as a ByteArrayInputStream inside coroutineScope. The fetch suspends until onSucceeded or
 * onFailed resumes the continuation; redirects are followed, and cancelling the caller cancels the
 * request. Subclasses implement only the three-argument parse.
 */
package app.dash

import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import app.download.DownloadContract.DownloadException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.nio.ByteBuffer
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine
import org.chromium.net.CronetEngine
import org.chromium.net.CronetException
import org.chromium.net.UrlRequest
import org.chromium.net.UrlResponseInfo

/**
 * Fetches an item's playlist or manifest over Cronet, with the item's headers, and hands the body
 * to the parser, which writes the local copy at the item's path and returns one job per part.
 */
abstract class CronetParserBase(private val cronetEngine: CronetEngine) {

    abstract fun parse(
        scope: CoroutineScope,
        fileItemWithHeaders: FileItemWithHeaders,
        inputStream: InputStream,
    ): List<DownloadJob>

    /**
     * Returns once the parser and what it launched on the scope are done. An HTTP error status
     * fails with error 496, like a failed segment.
     */
    suspend fun parse(fileItemWithHeaders: FileItemWithHeaders): List<DownloadJob> {
        // The fetch finishes before parsing starts, so the parser always reads a complete body.
        val body = fetch(fileItemWithHeaders)
        return coroutineScope {
            parse(this, fileItemWithHeaders, ByteArrayInputStream(body))
        }
    }

    private suspend fun fetch(fileItemWithHeaders: FileItemWithHeaders): ByteArray =
        suspendCancellableCoroutine { continuation ->
            val body = ByteArrayOutputStream()
            val callback = object : UrlRequest.Callback() {
                override fun onRedirectReceived(request: UrlRequest, info: UrlResponseInfo, newLocationUrl: String) {
                    request.followRedirect()
                }

                override fun onResponseStarted(request: UrlRequest, info: UrlResponseInfo) {
                    // One 32 KiB direct buffer is allocated per response and reused for every
                    // later read.
                    request.read(ByteBuffer.allocateDirect(32 * 1024))
                }

                override fun onReadCompleted(request: UrlRequest, info: UrlResponseInfo, buffer: ByteBuffer) {
                    // flip exposes the bytes just read; each chunk is copied into body, so the
                    // whole response sits in memory, and clear readies the buffer for the next
                    // read.
                    buffer.flip()
                    val bytes = ByteArray(buffer.remaining())
                    buffer.get(bytes)
                    body.write(bytes)
                    buffer.clear()
                    request.read(buffer)
                }

                override fun onSucceeded(request: UrlRequest, info: UrlResponseInfo) {
                    // Statuses up to 300 count as success: 200 resumes with the body, while 404
                    // fails with DownloadException.
                    if (info.httpStatusCode > 300) {
                        continuation.resumeWithException(DownloadException(496))
                    } else {
                        continuation.resume(body.toByteArray())
                    }
                }

                override fun onFailed(request: UrlRequest, info: UrlResponseInfo?, error: CronetException) {
                    // A network failure reaches the caller as the CronetException itself.
                    continuation.resumeWithException(error)
                }
            }
            val builder = cronetEngine.newUrlRequestBuilder(
                fileItemWithHeaders.item.networkInfo.uri,
                callback,
                Dispatchers.IO.asExecutor(),
            )
            fileItemWithHeaders.headers.forEach { builder.addHeader(it.name, it.value) }
            val request = builder.build()
            // Registered before start, so a cancellation at any point after this line reaches the
            // request.
            continuation.invokeOnCancellation { request.cancel() }
            request.start()
        }
}
