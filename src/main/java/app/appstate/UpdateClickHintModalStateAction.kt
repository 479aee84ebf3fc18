/*
 * Passes the stored value to the DAO's setClickHintModalState call each time the action is
 * invoked.
 */
package app.appstate

class UpdateClickHintModalStateAction(
  private val repository: AppStateRepository,
  private val value: Int
) {

  suspend operator fun invoke() {
    repository.appStateDao.setClickHintModalState(value)
  }

}
