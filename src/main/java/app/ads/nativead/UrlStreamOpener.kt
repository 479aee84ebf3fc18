/*
 * Opens a URL string as an InputStream through Firebase Performance's instrumented connection; a
 * malformed string makes URL() throw.
 */
package app.ads.nativead

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.ironsource.h2_2
import java.io.InputStream
import java.net.URL

object UrlStreamOpener : h2_2 {
  override fun a(url: String): InputStream {
    return FirebasePerfUrlConnection.openStream(URL(url))
  }
}
