/*
 * Checks an incoming clip url against the last stored clip and, when it is new and not blank,
 * stores it and exposes it through clipUrl.
 */
package app.evredor

import androidx.lifecycle.viewModelScope
import com.pririno.app.downloadercompose.ui.app.EvreDorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

suspend fun EvreDorViewModel.checkClipUrl( url: String? ) {
    val appState = appStateRepository.getAppStateFlow().first()
    val oldClipData = appState?.lastClipData ?: ""
    if (
        !url.isNullOrBlank()
        &&   url != oldClipData
    ) {
        // Storing runs in its own IO coroutine, so clipUrl changes without waiting for the write.
        viewModelScope.launch(Dispatchers.IO) {
            updateClipData( url )
        }
        // Set or change the clip url to be processed
        clipUrl.value = url
    }
}
