package app.dash

import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import org.xmlpull.v1.XmlSerializer

class PeriodWriter(
    val manifest: wb.c_2,
    val periodIndex: Int,
    val period: wb.g_2,
    val fileItem: FileItemWithHeaders,
    val segments: MutableList<DownloadJob>,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // One duration per period is shared by every adaptation set. All of them append to the
        // same segment list.
        val periodDurationUs = manifest.d(periodIndex)
        period.c.forEach { adaptationSet ->
            with(DashXml.Element) {
                write(
                    serializer,
                    "AdaptationSet",
                    AdaptationSetWriter(
                        adaptationSet,
                        fileItem,
                        periodDurationUs,
                        segments,
                    )
                )
            }
        }
    }
}
