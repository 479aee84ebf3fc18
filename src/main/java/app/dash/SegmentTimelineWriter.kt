package app.dash

import org.xmlpull.v1.XmlSerializer

class SegmentTimelineWriter(
    val durationsUs: List<Long>,
) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        // Writes one S element per duration, in list order.
        durationsUs.forEach {
            with(DashXml.Element) {
                write(
                    serializer, "S", SegmentTimelineEntry(it)
                )
            }
        }
    }
}
