/*
 * Passes the stored count to the DAO's incDownloadSucceedTimes call each time the action is
 * invoked.
 */
package app.appstate

class IncDownloadSucceedTimesAction(
  private val repository: AppStateRepository,
  private val count: Int
) {

  suspend operator fun invoke() {
    repository.appStateDao.incDownloadSucceedTimes(count)
  }

}
