package app.torrevik.detector

import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class DetectState(val vpnStatus: StateFlow<Int>) {
    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the whole scope and the
     * other jobs in it.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Compose state, so the list must be replaced, not mutated, for readers to see a change.
     */
    private val resourcesState = mutableStateOf<List<DetectedResource>>(emptyList())
    var resources: List<DetectedResource>
        get() = resourcesState.value
        set(it) {
            resourcesState.value = it
        }

    var currentUrl: String = ""
    var pageStarted: Boolean = false
    var detector: WebResourceDetector? = null
    private val resourceFlow = MutableSharedFlow<DetectedResource>()

    val seenResources = mutableMapOf<String, Any>()


    /**
     * A single collector handles resources one at a time in the order they were emitted, because
     * processing can suspend on join.
     */
    init {
        scope.launch {
            resourceFlow.collect { resource ->
                processDetectedResource(resource)
            }
        }
    }

    /**
     * Process a detected resource and manage the detection logic
     */
    suspend fun processDetectedResource(resource: DetectedResource) {
        Timber.d("processDetectedResource: %s", resource)

        // Drop the resource when one with a higher priority is already detected
        if (resources.any { it.priority > resource.priority }) return

        // Wait for same priority resources in the order they were detected, cancel the others
        val samePriority = resources.filter { existing ->
            if (existing.priority == resource.priority) {
                // Blocks this resource until earlier same-priority work finishes; lower-priority
                // entries are cancelled and left out of the list.
                existing.job?.join()
                true
            } else {
                existing.job?.cancel()
                false
            }
        }

        // Keep an existing resource that shares a source URI with the new one
        samePriority.firstOrNull {
            it.sources.isNotEmpty() && it.sources.any { existingSource ->
                resource._sources.any { newSource ->
                    newSource.uri == existingSource.uri
                }
            }
        }?.let {

            // Keeps entries up to and including the match and drops the new resource. For example,
            // [A, B, C] with B matching becomes [A, B].
            resources = samePriority.take(samePriority.indexOf(it)) + it
            return
        }


        // if there are same priority resources and doesn't dropped because of existing, schedule new
        scope.launch {
            vpnStatus.value

            resource.run {
                detectedResourceInit(resource)
            }

        }
        // Appended last, so same-priority entries stay in detection order.
        resources = samePriority + resource
    }

    fun onPageFinished(view: WebView?) {
        // Runs once per started page; a later finish without a new start is ignored.
        if (!pageStarted) return
        view?.title
        pageStarted = false

        MediaSniffer.probeInjectedScript(view, detector)
    }

    fun onPageStarted(view: WebView?) {
        if (pageStarted || view == null) return
        val newUrl = view.url ?: ""
        // A reload of the same URL or an empty URL starts no new detection.
        if (currentUrl != newUrl && newUrl.isNotEmpty()) {

            pageStarted = true
            currentUrl = newUrl

            scope.launch {

                // Until this lookup finishes, detector is null and bridge reports are ignored.
                detector = MediaSniffer.findRule(currentUrl)
                detector?.loadResources(this@DetectState)
            }
        }
    }

    fun emitDetectedResource(resource: DetectedResource) {
        // Safe to call from any thread; the emit happens on the Main scope.
        scope.launch {
            resourceFlow.emit(resource)
        }
    }
}
