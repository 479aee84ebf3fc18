package app.dash

import org.xmlpull.v1.XmlSerializer

/**
 * The MPD-level BaseURL text: segment files sit in the same folder as the local MPD.
 */
class BaseUrlContent : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        serializer.text("./")
    }
}
