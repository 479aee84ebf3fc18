package app.dash

import android.net.Uri
import android.util.Xml
import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import app.data.file.FileRepository
import com.google.android.exoplayer2.source.dash.BaseUrlExclusionList
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.chromium.net.CronetEngine
import org.xmlpull.v1.XmlSerializer

/**
 * Localises a DASH manifest: the MPD is parsed, a static MPD naming the local segment files is
 * written at the item's path (MpdWriter and the writers below it), and one job per init and media
 * segment of the kept representations is returned.
 */
class DashXml(
    cronetEngine: CronetEngine,
    val fileRepository: FileRepository,
) : CronetParserBase(cronetEngine) {
    val manifestParser = DashManifestParser()

    override fun parse(
        scope: CoroutineScope,
        fileItemWithHeaders: FileItemWithHeaders,
        inputStream: InputStream,
    ): List<DownloadJob> {
        val manifest = manifestParser.parse(Uri.parse(fileItemWithHeaders.item.networkInfo.uri), inputStream)
        // The duration is stored in seconds, as for HLS playlists.
        scope.launch {
            fileRepository.updateFileItemDuration(
                fileItemWithHeaders.item.fileItemId,
                manifest.durationMs / 1000,
            )
        }
        val segments = mutableListOf<DownloadJob>()
        FileOutputStream(fileItemWithHeaders.item.path).use { outputStream ->
            val serializer = Xml.newSerializer()
            serializer.setOutput(outputStream, "UTF-8")
            serializer.startDocument("UTF-8", null)
            Element.write(serializer, "MPD", MpdWriter(manifest, fileItemWithHeaders, segments))
            serializer.endDocument()
            serializer.flush()
        }
        return segments
    }

    /**
     * Writes one element: its start tag, what body writes (attributes first, then children), and
     * its end tag.
     */
    object Element {
        fun write(serializer: XmlSerializer, tag: String, body: (XmlSerializer) -> Unit) {
            serializer.startTag(null, tag)
            body(serializer)
            serializer.endTag(null, tag)
        }
    }

    companion object {
        /** Picks the base URL each representation's segments are fetched from. */
        val baseUrls = BaseUrlExclusionList()
    }
}
