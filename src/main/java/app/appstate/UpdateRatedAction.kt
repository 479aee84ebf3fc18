/*
 * Passes the stored value to the DAO's setRated call on each invoke.
 */
package app.appstate

class UpdateRatedAction(
  private val repository: AppStateRepository,
  private val value: Int
) {

  suspend operator fun invoke() {
    repository.appStateDao.setRated(value)
  }

}
