/*
 * Fills in a file item's poster bitmap and its media duration. The thumbnail comes from
 * LocalVideoPagingSource.ThumbnailLoader and the duration from a MediaPlayer prepared on the
 * item's path. Both results are written straight into the FileItem, and a missing result leaves
 * its field unchanged.
 */
package app.filemanager.detail

import android.app.Application
import android.media.MediaPlayer
import android.net.Uri
import app.data.file.FileItem
import com.pririno.app.filemanager.LocalFile.LocalFileViewModel

class ExtraDataLoader(
    private val viewModel: LocalFileViewModel,
    private val fileItem: FileItem
) {
    suspend fun invokeSuspend() {
        val uri = Uri.parse(fileItem.path)
        val bitmap = LocalVideoPagingSource.ThumbnailLoader.loadThumbnail(
            viewModel.getApplication<Application>().applicationContext, fileItem.fileItemId, uri
        )
        if (bitmap != null) {
            fileItem.poster?.bitmap = bitmap
        }
        val videoDuration = getVideoDuration(fileItem.path)
        if (videoDuration != null) {
            // MediaPlayer reports milliseconds, so integer division yields whole seconds: 125400
            // becomes 125. Nothing is stored when mediaMeta is null.
            fileItem.mediaMeta?.duration = videoDuration / 1000
        }
    }

    private fun getVideoDuration(path: String): Long? {
        var mediaPlayer: MediaPlayer? = null
        try {
            mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(path)
            mediaPlayer.prepare()
            return mediaPlayer.duration.toLong()
        } catch (e: Exception) {
            // Duration stays unknown when the file cannot be prepared
        } finally {
            // Releasing in finally frees the player whether prepare succeeded or threw, and the
            // null check covers a constructor failure.
            mediaPlayer?.release()
        }
        return null
    }
}
