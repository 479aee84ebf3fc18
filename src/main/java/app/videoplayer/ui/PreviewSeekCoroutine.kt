/*
 * Queues one seek on the controller's seekRequests channel, sending positionSeconds times 1000, so
 * 90 becomes 90000.
 */
package app.videoplayer.ui

class PreviewSeekCoroutine(
    private val controller: DefaultVideoPlayerController,
    private val positionSeconds: Long
): suspend () -> Unit {
    override suspend fun invoke() {
        controller.seekRequests.send(
            positionSeconds * 1000
        )
    }
}
