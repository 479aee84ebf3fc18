/*
 * Turns a remote HLS media playlist into a local copy written to the item's path. Each segment,
 * key and init map URI is rewritten to a local file name, and the returned DownloadJobs pair each
 * resolved remote URL with its name. fileIndex counts the #EXTINF segments seen so far, which ties
 * each key or map tag to the segment after it. The duration is stored from a coroutine that parse
 * does not wait for.
 */
package app.dash

import android.media.UnsupportedSchemeException
import android.net.Uri
import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import app.data.file.FileRepository
import app.data.file.url
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.chromium.net.CronetEngine
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL

class HlsParser(
    cronetEngine: CronetEngine,
    val fileRepository: FileRepository,
) : CronetParserBase(cronetEngine) {
    val playlistParser = HlsPlaylistParser()
    override fun parse(
        scope: CoroutineScope,
        fileItemWithHeaders: FileItemWithHeaders,
        inputStream: InputStream,
    ): List<DownloadJob> {
        val uri = Uri.parse(fileItemWithHeaders.item.networkInfo.url)
        // A multivariant playlist fails this cast and is rejected with an
        // UnsupportedSchemeException.
        val playlist = playlistParser.parse(uri, inputStream) as? HlsMediaPlaylist
            ?: throw UnsupportedSchemeException("")
        scope.launch {
            fileRepository.updateFileItemDuration(
                fileItemWithHeaders.item.fileItemId,
                (playlist.durationUs / 1000000),
            )
        }
        val baseUrl = URL(playlist.baseUri)
        // Jobs are added in playlist order, so a key or map job comes before the job of its
        // segment.
        return mutableListOf<DownloadJob>().apply {
            FileOutputStream(fileItemWithHeaders.item.path).use { fileOutputStream ->
                var fileIndex = 0
                fileOutputStream.write("#EXTM3U")
                playlist.tags.forEach { line ->
                    when {
                        line.startsWith("#EXT-X-KEY") -> {
                            val start = line.indexOf("URI=")
                            // A tag with no URI attribute, or whose URI holds inline data:
                            // content, is copied unchanged and needs no download.
                            if (start == -1 || line.indexOf(
                                    "data:", start
                                ) > 0
                            ) {
                                fileOutputStream.write(line)
                            } else {
                                // start + 5 skips URI= and the opening quote, and substring(end)
                                // keeps the closing quote. With fileIndex 3, URI="k.bin",IV=0x1
                                // becomes URI="3.key",IV=0x1.
                                val end = line.indexOf("\"", start + 5)
                                val keyUrl = fileIndex.toString() + ".key"
                                fileOutputStream.write(
                                    line.substring(0, start + 5), keyUrl, line.substring(end)
                                )
                                // The key URL comes from the parsed segment at fileIndex, which is
                                // the first segment after this tag, not from the tag text.
                                val key = playlist.segments[fileIndex]
                                add(
                                    DownloadJob(
                                        fileItemWithHeaders.item.fileItemId,
                                        URL(baseUrl, key.fullSegmentEncryptionKeyUri).toString(),
                                        keyUrl,
                                    )
                                )
                            }
                        }

                        line.startsWith("#EXT-X-MAP") -> {
                            val start = line.indexOf("URI=")
                            if (start == -1 || line.indexOf(
                                    "data:", start
                                ) > 0
                            ) {
                                fileOutputStream.write(line)
                            } else {
                                val end = line.indexOf("\"", start + 5)
                                // Map lines are named after the index of the next segment, so maps
                                // before different segments get distinct names.
                                val mapName = "map$fileIndex.mp4"
                                fileOutputStream.write(
                                    line.substring(0, start + 5), mapName, line.substring(end)
                                )
                                // Unlike the key, the map URI is cut from the tag text itself and
                                // resolved against the playlist URL.
                                val mapUri = line.substring(start + 5, end)
                                add(
                                    DownloadJob(
                                        fileItemWithHeaders.item.fileItemId,
                                        URL(baseUrl, mapUri).toString(),
                                        mapName,
                                    )
                                )
                            }
                        }

                        else -> {
                            fileOutputStream.write(line)
                            // Only #EXTINF lines introduce a segment, and the segment's local name
                            // takes the place of its URI on the next line.
                            if (line.startsWith("#EXTINF")) {
                                val mediaFile = "$fileIndex.ts"
                                fileOutputStream.write(mediaFile)
                                // The n-th #EXTINF tag pairs with the n-th parsed segment, so
                                // fileIndex must advance once per #EXTINF.
                                val segment = playlist.segments[fileIndex]
                                add(
                                    DownloadJob(
                                        fileItemWithHeaders.item.fileItemId,
                                        URL(baseUrl, segment.url).toString(),
                                        mediaFile,
                                    )
                                )
                                // It advances only after the job is added, so any key or map tag
                                // that follows names the next segment.
                                fileIndex++
                            }
                        }
                    }
                }
                fileOutputStream.flush()
            }
        }
    }

    companion object {
        // Writes the values as one line, followed by a line break
        fun FileOutputStream.write(vararg values: Any) {
            // Strings are encoded with Kotlin's default UTF-8, and the line break is the single
            // byte 10.
            values.forEach { value ->
                write(value.toString().toByteArray())
            }
            write('\n'.code)
        }
    }
}
