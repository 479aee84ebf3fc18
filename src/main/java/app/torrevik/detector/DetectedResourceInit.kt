/*
 * Runs the one-time initialisation of a detected resource in a coroutine and publishes the outcome
 * through the resource's statusState. start launches the work on the given scope and keeps its Job
 * on the resource. initTimeout initialises every source concurrently; when there are none, it
 * waits ten seconds and reports a timeout analytics event instead. The final status is 2 when
 * detected sources exist after init, and 3 otherwise, including after a logged failure. The
 * top-level extension lets a scope start this directly.
 */
package app.torrevik.detector

import android.os.Bundle
import app.analytics.AnalyticsBundleBuilder
import app.analytics.FirebaseAnalyticsProvider
import app.logging.AppLogger
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

/**
 * Detects and loads resources asynchronously with a timeout.
 */
class DetectedResourceInit(
    private val scope: CoroutineScope,
    private val resource: DetectedResource,
) {

    fun start() {
        // The Job is kept on the resource, so cancelling it stops the init or the ten-second wait
        // before any status is set.
        resource.job = scope.launch {
            initTimeout()
        }
    }

    private suspend fun initTimeout() {
        // 2 when sources were detected, 3 otherwise
        var targetStatus = 3
        try {
            if (resource._sources.isNotEmpty()) {
                // supervisorScope stops one failing source init from cancelling its siblings, and
                // joinAll waits for all of them without rethrowing their failures.
                supervisorScope {
                    val jobList = resource._sources.map { wrMedia ->
                        async { wrMedia.init(resource) }
                    }
                    jobList.joinAll()
                }
                targetStatus = if (resource.getDetectedSources().isEmpty()) {
                    3
                } else {
                    2
                }
            } else {
                delay(10000L)

                // report
                reportTimeout()
            }
        } catch (e: CancellationException) {
            // Rethrowing cancellation skips the status update, so a cancelled init leaves
            // statusState unchanged.
            throw e
        } catch (e: Exception) {
            AppLogger.channel.error(e, "Resource init get ex:")
        }
        resource.statusState.value = targetStatus
    }

    private fun reportTimeout() {
        AppLogger.channel.setTag(resource.name)
        AppLogger.channel.log("report detect_error detail ${resource.remoteConfig.isReportDetail}")
        // Page details are sent only when isReportDetail is on, each cut to 100 characters;
        // otherwise only the fixed fields are sent.
        if (resource.remoteConfig.isReportDetail) {
            val analytics = FirebaseAnalyticsProvider.getAnalytics()
            val bundleBuilder = AnalyticsBundleBuilder().apply {
                put("title", (resource.getTitle() ?: "").take(100))
                // A malformed referer makes URL throw; the catch below logs it and the status
                // stays 3.
                put("host", (URL(resource.referer).host).take(100))
                put("page", resource.referer.take(100))
                put("url", resource.referer.take(100))
                put("errorCode", "timeout")
                put("error", "timeout")
                put("fileType", "")
                put("vpn_status", "vpn_off")
            }
            analytics.logEvent("detect_error", bundleBuilder.bundle)
        } else {
            val analytics = FirebaseAnalyticsProvider.getAnalytics()
            val bundle = Bundle().apply {
                putString("errorCode", "timeout")
                putString("error", "timeout")
                putString("fileType", "")
                putString("vpn_status", "vpn_off")
            }
            analytics.logEvent("detect_error", bundle)
        }
    }
}

/**
 * Starts the init of a freshly detected resource on the detect state's scope (see DetectState).
 */
fun CoroutineScope.detectedResourceInit(resource: DetectedResource) {
    DetectedResourceInit(this, resource).start()
}
