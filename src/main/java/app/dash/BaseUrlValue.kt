package app.dash

import org.xmlpull.v1.XmlSerializer

/**
 * The text of a Representation's BaseURL: the local name of its single media file.
 */
class BaseUrlValue(val name: String) : (XmlSerializer) -> Unit {
    override fun invoke(serializer: XmlSerializer) {
        serializer.text(name)
    }
}
