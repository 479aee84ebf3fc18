/*
 * Connects OkHttp callbacks to a coroutine continuation and re-enqueues the same request after I/O
 * failures.
 */
package app.torrevik.detector

import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class DetectedResourceCallback(
    private val continuation: Continuation<Response>,
    private val client: OkHttpClient,
    private val request: Request
) : Callback {
    private var retries = 0

    override fun onFailure(call: Call, e: IOException) {
        // The request gets three attempts in total. The first two failures raise retries to 1 and
        // then 2 and re-send the request. The third failure resumes with its exception.
        if (retries == 2) {
            continuation.resumeWithException(e)
        } else {
            retries++
            client.newCall(request).enqueue(this)
        }
    }

    override fun onResponse(call: Call, response: Response) {
        // Any HTTP status, error codes included, resumes normally.
        continuation.resume(response)
    }

}
