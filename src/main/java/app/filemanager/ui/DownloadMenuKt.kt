/*
 * Builds a file item's overflow menu and the permission-gated sync to the gallery. FileItemMenu
 * keeps its dialog flags and chooser title as remembered state. It hands their setters to the
 * action objects behind the menu entries and passes the values to the three dialogs composed after
 * the menu. SyncPermissionDialog turns a permission outcome into a call to syncFileToAlbum, which
 * runs the caller's sync on the one item and reports the result by toast.
 */
package app.filemanager.ui

import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.pririno.app.applovin.AdActivityHelper
import com.pririno.video.downloader.R
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.firebase.analytics.FirebaseAnalytics
import app.data.file.FileItem
import app.permission.CheckPermission
import app.permission.showSettingsDialog
import timber.log.Timber

/**
 * hasPermission is forwarded as shouldRequest. Whatever CheckPermission passes to
 * setCheckPermission, the caller's flag is set to false, so the request is not repeated on
 * recomposition. A permanent denial raises the settings dialog through setPermissionDialogShow.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SyncPermissionDialog(
  hasPermission: Boolean,
  setCheckPermission: (Boolean) -> Unit,
  setPermissionDialogShow: (Boolean) -> Unit,
  fileItem: FileItem,
  syncToAlbum: (List<FileItem>) -> Boolean,
) {
  val context = LocalContext.current
  // The hints are read here because stringResource is composable and cannot be called inside the
  // grant callbacks, which capture these strings instead.
  val syncSuccessHint = stringResource(R.string.toast_sync_to_gallery_success)
  val syncFailedHint = stringResource(R.string.toast_sync_to_gallery_failed)
  // Below API 33 (TIRAMISU) the check uses WRITE_EXTERNAL_STORAGE, and from 33 on it uses
  // READ_MEDIA_VIDEO. For example, SDK_INT 32 picks the first and 34 the second.
  val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
  } else {
    android.Manifest.permission.READ_MEDIA_VIDEO
  }
  // A grant and an earlier grant both run the same sync. A denial does nothing.
  CheckPermission(
    permissionName = permission,
    onGranted = {
      syncFileToAlbum(
        context = context,
        fileItem = fileItem,
        doSync = syncToAlbum,
        syncSuccessHint = syncSuccessHint,
        syncFailedHint = syncFailedHint,
      )
    },
    onDenied = EmptyBooleanAction,
    onAlreadyGranted = {
      syncFileToAlbum(
        context = context,
        fileItem = fileItem,
        doSync = syncToAlbum,
        syncSuccessHint = syncSuccessHint,
        syncFailedHint = syncFailedHint,
      )
    },
    onPermanentlyDenied = { setPermissionDialogShow(true) },
    shouldRequest = hasPermission,
    setCheckPermission = { setCheckPermission(false) },
  )
}

/**
 * position is used only by the delete action. fileItem, scope, context and dialogVisible are
 * shared by most entries.
 */
@Composable
fun FileItemMenu(
  fileItem: FileItem,
  deleteFileItem: (FileItem) -> Unit,
  syncToAlbum: (List<FileItem>) -> Boolean,
  setLocationDialogShow: (Boolean) -> Unit,
  setLocation: (String) -> Unit,
  navToMainScreen: (String) -> Unit,
  position: Int,
  moveToFolder: (FileItem, Int) -> Unit,
  setFileItemBlobPath: (Long, String) -> Unit,
) {
  val context = LocalContext.current
  val scope = rememberCoroutineScope()
  // Passed to SyncPermissionDialog as shouldRequest. Only its setter reaches SyncToGalleryAction,
  // and the dialog resets the value to false.
  val (checkPermission, setCheckPermission) = remember { mutableStateOf(false) }
  val (permissionDialogShow, setPermissionDialogShow) = remember { mutableStateOf(false) }
  val analytics = FirebaseAnalytics.getInstance(context)
  val (fileActionDialogShow, setFileActionDialogShow) = remember { mutableStateOf(false) }
  val share = stringResource(R.string.share)
  val syncToGallery = stringResource(R.string.sync_to_gallery)
  val repostToIns = stringResource(R.string.repost_to_instagram)
  // remember has no keys, so this map keeps the labels read on first composition, and later
  // changes to the three strings do not reach it. Its keys are fixed identifiers and its values
  // are display labels.
  val shareItems = remember {
    mutableStateMapOf(
      "share" to share,
      "syncToGallery" to syncToGallery,
      "repostToIns" to repostToIns
    )
  }
  // Starts empty. Its setter goes to the share, sync and repost actions, and its value goes to
  // MergeConfirmDialog.
  val (chooserTitle, setChooserTitle) = remember { mutableStateOf("") }

  Row(modifier = Modifier.padding(horizontal = 2.dp)) {
    Box(
      modifier = Modifier
        .size(40.dp)
        .align(Alignment.CenterVertically),
    ) {
      // Holds the dropdown's expanded state. The icon sets it to true, dismissal sets it to false,
      // and every entry's action also receives it.
      val dialogVisible = remember { mutableStateOf(false) }
      val dialogDescription = stringResource(R.string.hint_dialog_delete_file)
      IconButton(onClick = { setBooleanState(dialogVisible, true) }) {
        Icon(
          Icons.Filled.MoreVert,
          contentDescription = null,
          tint = Color(context.resources.getColor(R.color.main_l_brush)),
        )
      }

      DropdownMenu(expanded = dialogVisible.value, onDismissRequest = { setBooleanState(dialogVisible, false) }) {
        DropdownMenuItem(
          onClick = DeleteFileAction(
            deleteFileItem,
            fileItem,
            context,
            dialogDescription,
            scope,
            dialogVisible,
            analytics,
            position
          )
        ) {
          Text(text = stringResource(R.string.delete))
        }
        DropdownMenuItem(
          onClick = SelectFileNameAction(
            fileItem,
            setLocation,
            setLocationDialogShow,
            dialogVisible
          )
        ) {
          Text(text = stringResource(R.string.rename))
        }
        DropdownMenuItem(onClick = DropdownModeItemClick(moveToFolder, fileItem, dialogVisible)) {
          Text(text = stringResource(R.string.move_to_private_success))
        }
        DropdownMenuItem(
          onClick = OpenItemAction(
            navToMainScreen,
            fileItem,
            dialogVisible
          )
        ) {
          Text(text = stringResource(R.string.move_to_private_album))
        }
        // This is the same status test as in DownloadClickHandler. Share, sync and repost are
        // composed only when status equals 200, so other items show just the first four entries.
        if (fileItem.status == 200) {
          DropdownMenuItem(
            onClick = ShareItemAction(
              fileItem,
              context,
              setChooserTitle,
              shareItems,
              setFileActionDialogShow,
              dialogVisible
            )
          ) {
            Text(text = stringResource(R.string.share))
          }
          DropdownMenuItem(
            onClick = SyncToGalleryAction(
              fileItem,
              setCheckPermission,
              scope,
              setChooserTitle,
              shareItems,
              setFileActionDialogShow,
              dialogVisible,
              context
            )
          ) {
            Text(text = stringResource(R.string.sync_to_gallery))
          }
          // Read during composition for the same reason as the sync hints, then captured by the
          // action object.
          val repostHint = stringResource(R.string.chooser_title_repost)
          val action = RepostToInstagramAction(
            fileItem,
            context,
            repostHint,
            setChooserTitle,
            shareItems,
            setFileActionDialogShow,
            dialogVisible
          )
          DropdownMenuItem(onClick = action) {
            Text(text = stringResource(id = R.string.repost))
          }
        }
      }
    }

    // These sit in the Row beside the Box, so they are composed on every recomposition of the
    // menu, whether or not the dropdown is open. They are driven by the state values passed in.
    SyncPermissionDialog(checkPermission, setCheckPermission, setPermissionDialogShow, fileItem, syncToAlbum)
    showSettingsDialog(permissionDialogShow, setPermissionDialogShow)
    MergeConfirmDialog(fileActionDialogShow, setFileActionDialogShow, fileItem, setFileItemBlobPath, chooserTitle)
  }
}

/**
 * Syncs exactly one item by wrapping it in a list. The success hint needs a true result and a
 * found, non-finishing activity. Any other case, including a true result with no usable activity,
 * shows the failed hint.
 */
fun syncFileToAlbum(
  context: Context,
  fileItem: FileItem,
  doSync: (List<FileItem>) -> Boolean,
  syncSuccessHint: String,
  syncFailedHint: String,
) {
  val result = doSync(listOf(fileItem))
  // Timber.tag applies only to the next log call on this thread, so it must stay directly before
  // Timber.d.
  Timber.tag("DownloadMenu")
  Timber.d("sync result: $result")
  if (result && AdActivityHelper.findActivity(context) != null) {
    val activity = AdActivityHelper.findActivity(context)
    if (activity != null && !activity.isFinishing) {
      Toast.makeText(context, syncSuccessHint, Toast.LENGTH_SHORT).show()
      return
    }
  }
  Toast.makeText(context, syncFailedHint, Toast.LENGTH_SHORT).show()
}

/**
 * Writing value notifies Compose, so readers such as the dropdown's expanded flag recompose.
 */
fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
  state.value = value
}
