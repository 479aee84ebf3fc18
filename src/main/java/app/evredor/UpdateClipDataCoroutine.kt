/*
 * Stores clipData as lastClipData in a copy of the current app state; if there is no state yet,
 * nothing is written.
 */
package app.evredor

import com.pririno.app.downloadercompose.ui.app.EvreDorViewModel
import kotlinx.coroutines.flow.first

suspend fun EvreDorViewModel.updateClipData(
    clipData: String
) {
    val appState = appStateRepository.getAppStateFlow().first()
    appState?.let {
        appStateRepository.updateAppStateItem( it.copy( lastClipData = clipData ) )
    }
}
