/*
 * Returns composable content that calls render for the file with the view model's start and stop
 * task handlers.
 */
package app.filemanager.privatefile

import androidx.compose.runtime.Composable
import app.data.file.FileItem
import app.download.ui.render
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel

@Composable
internal fun PrivateFileActionsContent(
    file: FileItem,
    viewModel: PrivateFileViewModel,
): @Composable () -> Unit = {
    render(
        file,
        viewModel.startTaskHandler,
        viewModel.stopTaskHandler,
    )
}
