/*
 * Writes the root MPD content for a static presentation: its attributes, a BaseURL element, then
 * one Period element per manifest period through PeriodWriter. Every period gets the same segments
 * list, so all download jobs of the manifest gather in one place.
 */
package app.dash

import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import org.xmlpull.v1.XmlSerializer
import kotlin.time.Duration.Companion.milliseconds

class MpdWriter(
    val manifest: DashManifest,
    val fileItem: FileItemWithHeaders,
    val segments: MutableList<DownloadJob>,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // XmlSerializer accepts attributes only right after the start tag, so these must come
        // before any child element.
        with(DashXml.Element) {
            serializer.attribute(
                null, "xmlns", "urn:mpeg:dash:schema:mpd:2011"
            )
        }
        with(DashXml.Element) {
            serializer.attribute(
                null, "type", "static"
            )
        }
        with(DashXml.Element) {
            // Millisecond values become ISO 8601 durations, so 1500 ms gives PT1.5S.
            serializer.attribute(
                null, "minBufferTime", manifest.minBufferTimeMs.milliseconds.toIsoString()
            )
        }
        with(DashXml.Element) {
            serializer.attribute(
                null, "mediaPresentationDuration", manifest.durationMs.milliseconds.toIsoString()
            )
        }

        // startTag runs inside apply before the content is written and endTag runs after it, so
        // the content lands inside BaseURL.
        BaseUrlContent().apply { serializer.startTag(null, "BaseURL") }.invoke(serializer)
            .also {
                serializer.endTag(null, "BaseURL")
            }

        (0 until manifest.periodCount).map { manifest.getPeriod(it) }
            .forEachIndexed { periodIndex, period ->
                with(DashXml.Element) {
                    write(
                        serializer,
                        "Period",
                        PeriodWriter(
                            manifest,
                            periodIndex,
                            period,
                            fileItem,
                            segments,
                        )
                    )
                }
            }
    }
}
