/*
 * Reads one app-state snapshot, swaps in the stored pwd as privateFolderPwd, and saves the copy
 * through the repository.
 */
package app.appstate

import kotlinx.coroutines.flow.first

class UpdatePrivateFolderPwdAction(
  private val repository: AppStateRepository,
  private val pwd: String
) {

  suspend operator fun invoke(): Int? {
    // Only the first emission is read; a null snapshot skips the write and returns null.
    val currentAppStateItem = repository.appStateDao.observeAppState().first()
      ?: return null

    return repository.updateAppStateItem(
      currentAppStateItem.copy(privateFolderPwd = pwd)
    )
  }

}
