/*
 * Writes one AdaptationSet element per adaptation set of a period, in the period's order, and
 * forwards the shared segments list.
 */
package app.dash

import app.data.file.DownloadJob
import app.data.file.FileItemWithHeaders
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.manifest.Period
import org.xmlpull.v1.XmlSerializer

class PeriodWriter(
    val manifest: DashManifest,
    val periodIndex: Int,
    val period: Period,
    val fileItem: FileItemWithHeaders,
    val segments: MutableList<DownloadJob>,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // This is computed once from the manifest and passed down, where it bounds each
        // representation's segment count and durations.
        val periodDurationUs = manifest.getPeriodDurationUs(periodIndex)
        period.adaptationSets.forEach { adaptationSet ->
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
