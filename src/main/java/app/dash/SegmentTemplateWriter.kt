/*
 * Writes the SegmentTemplate attributes in a microsecond timescale, with a media pattern that
 * yields the same local names RepresentationWriter queued. The init file is added both as a
 * DownloadJob and as the initialization attribute. A SegmentTimeline child is added only when the
 * segment durations vary.
 */
package app.dash

import android.webkit.MimeTypeMap
import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import com.google.android.exoplayer2.source.dash.DashSegmentIndex
import com.google.android.exoplayer2.source.dash.manifest.Representation
import org.xmlpull.v1.XmlSerializer

class SegmentTemplateWriter(
    val segmentIndex: DashSegmentIndex,
    val periodDurationUs: Long,
    val representation: Representation,
    val segmentDurationsUs: List<Long>,
    val baseUrl: String,
    val segments: MutableList<DownloadJob>,
    val fileItem: FileItemWithHeaders,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        with(DashXml.Element) {
            // With a timescale of 1000000 the value is in microseconds, and it is the first
            // segment's duration, for example 4000000 for 4 seconds.
            serializer.attribute(
                null,
                "duration",
                segmentIndex.getDurationUs(
                    segmentIndex.firstSegmentNum, periodDurationUs
                ).toString()
            )
            serializer.attribute(
                null, "timescale", "1000000"
            )
            // Matching firstSegmentNum makes $Number$ expand to the same numbers used in the local
            // names.
            serializer.attribute(
                null, "startNumber", segmentIndex.firstSegmentNum.toString()
            )
            serializer.attribute(
                null,
                "media",
                "\$RepresentationID\$_\$Number\$.m4s",
            )

            // Initialization
            val init = representation.initializationUri
            // All attributes are set before the timeline child, as XmlSerializer requires.
            if (init != null) {
                val initUrl = init.resolveUriString(baseUrl)
                val initName = "${representation.format.id}_init." + MimeTypeMap.getFileExtensionFromUrl(
                    initUrl
                )
                segments += DownloadJob(
                    fileItem.item.fileItemId, initUrl, initName
                )
                serializer.attribute(
                    null, "initialization", initName
                )
            }

            // A timeline is only needed when the segment durations differ
            if (segmentDurationsUs.toSet().size > 1) {
                // Durations of 4, 4 and 2 seconds form a set of two and get a timeline, while
                // three equal durations do not.
                write(serializer, "SegmentTimeline", SegmentTimelineWriter(segmentDurationsUs))
            }
        }
    }
}
