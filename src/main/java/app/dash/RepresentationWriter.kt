package app.dash

import android.webkit.MimeTypeMap
import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import org.xmlpull.v1.XmlSerializer

class RepresentationWriter(
    val representation: wb.j_2,
    val startTimeUs: Long,
    val baseUrl: String,
    val segments: MutableList<DownloadJob>,
    val fileItem: FileItemWithHeaders,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // Optional attributes are written only when set. Width and height are always written. All
        // attributes must come before any child element.
        representation.a.b?.let { id ->
            with(DashXml.Element) {
                serializer.attribute(
                    null, "id", id
                )
            }
        }
        representation.a.l?.let { mimeType ->
            with(DashXml.Element) {
                serializer.attribute(
                    null, "mimeType", mimeType
                )
            }
        }
        representation.a.j?.let { codecs ->
            with(DashXml.Element) {
                serializer.attribute(
                    null, "codecs", codecs
                )
            }
        }
        representation.a.d?.let { lang ->
            with(DashXml.Element) {
                serializer.attribute(
                    null, "lang", lang
                )
            }
        }
        with(DashXml.Element) {
            serializer.attribute(
                null, "width", representation.a.r.toString()
            )
        }
        with(DashXml.Element) {
            serializer.attribute(
                null, "height", representation.a.s.toString()
            )
        }

        val segmentIndex = representation.k()
        val segmentCount = segmentIndex?.f(startTimeUs)?.toInt()
        // A null index means SegmentBase is used. Nothing is written if there is also no
        // initialization data.
        if (segmentIndex == null) {
            representation.apply {
                // SegmentBase root
                g?.let { initialization ->
                    val initUrl = initialization.c(baseUrl)
                    val initName = "${a.b}_init." + MimeTypeMap.getFileExtensionFromUrl(
                        initUrl
                    )
                    segments += DownloadJob(
                        fileItem.item.fileItemId, initUrl, initName
                    )
                    // BaseURL holds the local init file name queued just above.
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
            // Without a known segment count, no template is written and no segment is queued.
            if (segmentCount == null || segmentCount == -1) return
            val first = segmentIndex.h().toLong()
            // Numbers run from the first index for count entries. For example, first 1 and count 3
            // give 1, 2 and 3.
            val last = segmentCount.toLong() + first
            val list = mutableListOf<Long>()
            // SegmentTemplate
            for (i in first until last) {
                list += segmentIndex.a(i, startTimeUs)

                val url = segmentIndex.d(i).c(baseUrl)
                // Local names use the representation id and the segment number.
                val name = "${representation.a.b}_$i." + MimeTypeMap.getFileExtensionFromUrl(
                    url
                )
                segments += DownloadJob(
                    fileItem.item.fileItemId, url, name
                )
            }

            // SegmentTemplate
            with(DashXml.Element) {
                // Written after the loop, so the timeline gets every collected value. The template
                // queues its own init job.
                write(
                    serializer,
                    "SegmentTemplate",
                    SegmentTemplateWriter(
                        segmentIndex, startTimeUs, representation, list, baseUrl, segments, fileItem
                    )
                )
            }
        }
    }
}
