/*
 * Pairs a Target of any type argument with a request UUID; only the target is kept as a property.
 */
package app.result

import g6.Target
import java.util.UUID

class RequestTarget(
    requestId: UUID,
    val target: Target<*>,
) : HistoryWebsiteRepository
