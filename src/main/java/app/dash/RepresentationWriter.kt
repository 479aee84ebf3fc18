/*
 * Writes a Representation element's attributes and its segment addressing, and queues a
 * DownloadJob for each file the local copy needs. Without a segment index it writes a BaseURL and
 * a SegmentBase naming one local init file. With an index it queues every segment under a numbered
 * local name and passes their durations to SegmentTemplateWriter. All jobs go into the list shared
 * with the other writers.
 */
package app.dash

import android.webkit.MimeTypeMap
import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import com.google.android.exoplayer2.source.dash.manifest.Representation
import org.xmlpull.v1.XmlSerializer

class RepresentationWriter(
    val representation: Representation,
    val periodDurationUs: Long,
    val baseUrl: String,
    val segments: MutableList<DownloadJob>,
    val fileItem: FileItemWithHeaders,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // Optional attributes are written only when the format has them, while width and height
        // below are written every time.
        representation.format.id?.let { id ->
            with(DashXml.Element) {
                serializer.attribute(
                    null, "id", id
                )
            }
        }
        representation.format.containerMimeType?.let { mimeType ->
            with(DashXml.Element) {
                serializer.attribute(
                    null, "mimeType", mimeType
                )
            }
        }
        representation.format.codecs?.let { codecs ->
            with(DashXml.Element) {
                serializer.attribute(
                    null, "codecs", codecs
                )
            }
        }
        representation.format.language?.let { lang ->
            with(DashXml.Element) {
                serializer.attribute(
                    null, "lang", lang
                )
            }
        }
        with(DashXml.Element) {
            serializer.attribute(
                null, "width", representation.format.width.toString()
            )
        }
        with(DashXml.Element) {
            serializer.attribute(
                null, "height", representation.format.height.toString()
            )
        }

        val segmentIndex = representation.index
        val segmentCount = segmentIndex?.getSegmentCount(periodDurationUs)?.toInt()
        // Without a segment index, the representation gets a SegmentBase only when it has an
        // initialization URI, and otherwise keeps just its attributes.
        if (segmentIndex == null) {
            representation.apply {
                // SegmentBase root
                initializationUri?.let { initialization ->
                    val initUrl = initialization.resolveUriString(baseUrl)
                    // For id v1 and an init URL ending in init.mp4, the local name is v1_init.mp4.
                    val initName = "${format.id}_init." + MimeTypeMap.getFileExtensionFromUrl(
                        initUrl
                    )
                    segments += DownloadJob(
                        fileItem.item.fileItemId, initUrl, initName
                    )
                    // The BaseURL written here carries the local name, not the remote URL.
                    with(DashXml.Element) {
                        write(
                            serializer, "BaseURL", BaseUrlValue(initName)
                        )
                    }
                    with(DashXml.Element) {
                        write(
                            serializer, "SegmentBase", SegmentBaseWriter(this@apply, initialization)
                        )
                    }
                }
            }
        } else {
            // A count of -1 is DashSegmentIndex.INDEX_UNBOUNDED. Such a representation, like one
            // with no count, gets its attributes but no segment element.
            if (segmentCount == null || segmentCount == -1) return
            val first = segmentIndex.firstSegmentNum.toLong()
            // last is exclusive, so first 5 with 3 segments gives the numbers 5, 6 and 7.
            val last = segmentCount.toLong() + first
            val segmentDurationsUs = mutableListOf<Long>()
            // SegmentTemplate
            for (i in first until last) {
                // Durations are kept in segment order so that SegmentTemplateWriter can tell
                // whether they differ.
                segmentDurationsUs += segmentIndex.getDurationUs(i, periodDurationUs)

                val url = segmentIndex.getSegmentUrl(i).resolveUriString(baseUrl)
                // Local names use the representation id and the segment number, the same names
                // the SegmentTemplate below gives the player ("$RepresentationID$_$Number$.m4s").
                val name = "${representation.format.id}_$i.m4s"
                segments += DownloadJob(
                    fileItem.item.fileItemId, url, name
                )
            }

            // SegmentTemplate
            with(DashXml.Element) {
                // SegmentTemplateWriter also appends the init job, so that job lands after the
                // media segment jobs.
                write(
                    serializer,
                    "SegmentTemplate",
                    SegmentTemplateWriter(
                        segmentIndex, periodDurationUs, representation, segmentDurationsUs, baseUrl, segments, fileItem
                    )
                )
            }
        }
    }
}
