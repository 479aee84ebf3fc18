/*
 * Holds the suspended state of CronetDownloadExecutor.doJob. The L$ fields keep its locals across
 * a suspension, label records where it resumes, and invokeSuspend calls doJob again with null
 * arguments so that doJob restores its state from this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.download.cronet

import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import app.download.DownloadContract
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * CronetDownloadExecutor.doJob 挂起时使用的 Continuation
 */
@Suppress("UNCHECKED_CAST")
class DoJobContinuation(
    val downloader: CronetDownloadExecutor,
    completion: Continuation<*>?
) : ContinuationImpl(completion as Continuation<Any?>?) {
    var `L$0`: CronetDownloadExecutor? = null
    var `L$1`: CoroutineScope? = null
    var `L$2`: Executor? = null
    var `L$3`: DownloadContract.ProgressListener? = null
    var `L$4`: FileItemWithHeaders? = null
    var `L$5`: DownloadJob? = null

    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks the call as a resume while the lower bits keep the label.
        this.label = this.label or Integer.MIN_VALUE

        return CronetDownloadExecutor.doJob(downloader, null, null, null, null, null, this)
    }
}
