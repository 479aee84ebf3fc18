/*
 * Wraps an asynchronous OkHttp call as a suspending one. The callback resumes it and re-sends the
 * request when I/O fails.
 */
package app.torrevik.detector

import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

suspend fun OkHttpClient.call(request: Request): Response =
    suspendCoroutine { continuation ->
        newCall(request).enqueue(DetectedResourceCallback(continuation, this, request))
    }
