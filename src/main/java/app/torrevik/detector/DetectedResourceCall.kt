package app.torrevik.detector

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlin.coroutines.suspendCoroutine
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Resumes once, with a response or the IOException from the third failed attempt.
 */
suspend fun OkHttpClient.call(request: Request): Response =
    suspendCoroutine { continuation ->
        FirebasePerfOkHttpClient.enqueue(newCall(request), DetectedResourceCallback(continuation, this, request))
    }
