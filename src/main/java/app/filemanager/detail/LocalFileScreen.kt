/*
 * Shows the device's local video files as a paged list once a media permission has been granted.
 * LocalFileScreen holds the permission and dialog flags and hands them to PermissionGate, whose
 * callbacks let the caller start loading through setCanLoadData or record a refusal. A
 * LaunchedEffect turns the paging refresh state into the caller's fileLoadedStatus, and that
 * status chooses between the list, the empty hint and the permission hint. Each row is drawn by
 * FileItemContent, which shares one durations map across recompositions, while FileItemThumbnail
 * draws a poster with a type icon and duration badge.
 */
package app.filemanager.detail

import android.Manifest
import android.os.Build
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.InsertDriveFile
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.pririno.app.R
import com.pririno.app.applovin.AdManager
import com.pririno.app.filemanager.LocalFile.LocalFileViewModel
import app.data.file.FileItem
import app.permission.CheckPermission
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import app.permission.showSettingsDialog
import app.remoteconfig.RemoteConfigLocal.LocalRemoteConfig
import app.util.formatDuration

/**
 * Asks for WRITE_EXTERNAL_STORAGE below API 33 (TIRAMISU) and READ_MEDIA_VIDEO from API 33 on. A
 * grant, whether new or earlier, calls loadData. A refusal only sets the not-permitted flag. A
 * permanent refusal also opens the manual settings dialog. The request runs only while
 * hasPermission is true, and the reset callback always passes false to the caller.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionGate(
    hasPermission: Boolean,
    setCheckPermission: (Boolean) -> Unit,
    setPermissionDialogShow: (Boolean) -> Unit,
    loadData: () -> Unit,
    setConfirmNotHasPerm: (Boolean) -> Unit,
) {
    val readMediaPermission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    } else {
        Manifest.permission.READ_MEDIA_VIDEO
    }
    CheckPermission(
        permissionName = readMediaPermission,
        onGranted = {
            loadData()
        },
        onDenied = {
            setConfirmNotHasPerm(true)
        },
        onAlreadyGranted = {
            loadData()
        },
        onPermanentlyDenied = {
            setPermissionDialogShow(true)
            setConfirmNotHasPerm(true)
        },
        shouldRequest = hasPermission,
        setCheckPermission = {
            setCheckPermission(false)
        }
    )
}

@Composable
fun LocalFileScreen(
    viewModel: LocalFileViewModel,
    lazyPagingItems: LazyPagingItems<FileItem>,
    fileLoadedStatus: Int,
    setLoaded: (Int) -> Unit,
    setCanLoadData: (Boolean) -> Unit,
    navToVideoPlayer: (mediaName: String, url: String, status: Int, tag: String) -> Unit
) {
    // Starts false and becomes true only in the first LaunchedEffect, so the permission request is
    // made after the first composition. PermissionGate then sets it back to false through
    // setCheckPermission.
    var permissionGranted by remember { mutableStateOf(false) }
    var showManualSettingsDialog by remember { mutableStateOf(false) }
    var notHasPermission by remember { mutableStateOf(false) }
    val remoteConfig = LocalRemoteConfig.current
    val itemStates = remember { mutableStateListOf<FileItem>() }
    // Durations already loaded, by item id; each row fills in its thumbnail and duration once.
    val durations = remember { mutableStateMapOf<Long?, Long?>() }
    // Keyed on viewModel and navToVideoPlayer, so a new navigation lambda rebuilds the row
    // renderer. The durations map is remembered without keys and survives that rebuild.
    val fileItemContent = remember(viewModel, navToVideoPlayer) { FileItemContent(durations, viewModel, navToVideoPlayer) }

    LaunchedEffect(Unit) {
        permissionGranted = true
    }

    Box {
        // Moves the status along 0 → 1 → 2, where 1 means a refresh is loading and 2 means a
        // refresh has finished. Any non-loading refresh state other than right after 1 goes back
        // to 0. Once the status is 2, this effect no longer changes it. For example, starting at
        // 0, a refresh Loading sets 1, and the next NotLoading or Error sets 2.
        LaunchedEffect(lazyPagingItems.loadState) {
            if (fileLoadedStatus != 2){
                when {
                    lazyPagingItems.loadState.refresh is LoadState.Loading -> {
                        setLoaded(1)
                    }
                    else -> {
                        if (fileLoadedStatus == 1)
                            setLoaded(2)
                        else
                            setLoaded(0)
                    }
                }
            }

        }


        // An empty result shows a hint only after a refresh has finished (status 2), or when the
        // permission was refused. During statuses 0 and 1 with no items, nothing is drawn here.
        if (lazyPagingItems.itemCount > 0) {
            Column {
                val listState = rememberLazyListState()
                AdManager.BannerAdComposable("LocalFile")
                LazyColumn(state = listState) {

                    if (lazyPagingItems.loadState.refresh is LoadState.Loading) {
                        item {
                            CircularProgressIndicator()
                        }
                    }

                    // Reading lazyPagingItems[index] is what lets Paging load further pages as
                    // rows come into view. The item may be null for a placeholder, and
                    // FileItemContent receives it as it is.
                    items(lazyPagingItems.itemCount) { index ->
                        fileItemContent(this, index, lazyPagingItems[index])
                    }

                    // Shown at the bottom while the next page is being appended, just as the
                    // refresh indicator is shown at the top.
                    if (lazyPagingItems.loadState.append is LoadState.Loading) {
                        item {
                            CircularProgressIndicator()
                        }
                    }

                }
            }
        } else {
            if (fileLoadedStatus == 2) {
                HintText(stringResource(R.string.noVideoFound))
            }else if (notHasPermission) {
                HintText(stringResource(R.string.permissionRequired))
            }
        }

        PermissionGate(
            hasPermission = permissionGranted,
            setCheckPermission = { permissionGranted = it },
            setPermissionDialogShow = { showManualSettingsDialog = it },
            loadData = {
                setCanLoadData(true)
            },
            setConfirmNotHasPerm = { notHasPermission = it }
        )

        // Opened only by a permanent refusal, and closed again through this callback.
        showSettingsDialog(showManualSettingsDialog) {
            showManualSettingsDialog = it
        }
    }
}

@Composable
fun HintText(hint: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = hint,
            modifier = Modifier
                .padding(12.dp),
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
fun FileItemThumbnail(item: FileItem) {
    // The 72dp tile sits bottom-start inside a 76dp box, which leaves 4dp free along the top and
    // end.
    Box(modifier = Modifier
        .size(76.dp)) {

        Box(
            modifier = Modifier
                .width(72.dp)
                .height(72.dp)
                .align(Alignment.BottomStart)
                .clip(RoundedCornerShape(6.dp))
                .background(Color.Black)
        ) {
            // With no poster bitmap, only the black background shows, and the badge is still drawn
            // on top.
            val thumbnail = item.poster?.bitmap
            thumbnail?.let {
                Image(
                    bitmap = it.asImageBitmap(),
                    contentDescription = "file's thumbnail",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .width(72.dp),
                    contentScale = ContentScale.Crop)
            }
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(2.dp)), color = MaterialTheme.colors.surface.copy(alpha = 0.2f), content = {
                Row(verticalAlignment = Alignment.CenterVertically) {

                    // Streaming manifests get the same icon as plain video files
                    val icon = if (item.mimeType.startsWith("video") || item.mimeType == "application/x-mpegURL" || item.mimeType == "application/dash+xml") {
                        Icons.Filled.PlayArrow
                    } else {
                        Icons.Filled.InsertDriveFile
                    }

                    // The 3dp padding inside the 15dp size leaves a 9dp glyph.
                    Icon(
                        imageVector = icon,
                        contentDescription = "",
                        modifier = Modifier
                            .width(15.dp)
                            .height(15.dp)
                            .padding(3.dp),
                        tint = Color.White
                    )

                    // The duration text appears only when the media metadata holds a duration.
                    // Otherwise the badge shows just the icon.
                    item.mediaMeta?.duration?.let {
                        Text(
                            text = formatDuration(
                                it
                            ),
                            color = Color.White,
                            fontSize = 8.sp
                        )
                    }
                }
            })
        }

    }
}
