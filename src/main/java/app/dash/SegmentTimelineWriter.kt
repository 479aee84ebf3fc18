package app.dash

import org.xmlpull.v1.XmlSerializer

class SegmentTimelineWriter(
    val timestamps: List<Long>,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // Writes one S element per timestamp, in list order.
        timestamps.forEach {
            with(DashXml.Element) {
                write(
                    serializer, "S", SegmentTimelineEntry(it)
                )
            }
        }
    }
}
