/*
 * Shows a private file list behind a password prompt, with a top bar whose title, navigation icon
 * and actions all follow one selection mode. The prompt is shown first when isLocked is true;
 * LaunchLoginVerify checks the typed password and either hides the prompt or sets an error message
 * and clears the field. The password field, error text and prompt flag are shared with
 * PrivateFileTopBar2, so its OK action and the keyboard's done action change the same state. Once
 * the prompt is hidden, PrivateFileList shows the paged items and gets the selection mode, the
 * view model's handlers and a refresh-progress value.
 */
package app.filemanager.privatefile

import com.pririno.video.downloader.R
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import com.pririno.app.applovin.AdManager
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel
import app.data.file.FileItem

/**
 * Thin wrapper that forwards every argument unchanged to PasswordTextField; the field is marked in
 * error while showError is true (default false).
 */
@Composable
fun PwdInputDialog(
    modifier: Modifier = Modifier,
    pwdValue: TextFieldValue,
    setPwdValue: (TextFieldValue) -> Unit,
    showError: Boolean = false,
    onDone: () -> Unit
) {
    PasswordTextField(
        modifier,
        pwdValue,
        setPwdValue,
        showError,
        onDone
    )
}

@Composable
fun PrivateFileScreen(
    navToFiles: () -> Unit,
    privateFileViewModel: PrivateFileViewModel,
    privateFileItems: LazyPagingItems<FileItem>,
    navToVideoPlayer: (videoGroupId: String, videoId: String, itemType: Int, storageDir: String) -> Unit,
    navToImageViewer: (imageGroupId: String, position: Int, itemType: String) -> Unit,
    isLocked: Boolean,
    navToMainScreen: (itemType: String) -> Unit,
    tab: Int,
) {
    // Passed to both the top bar and LaunchLoginVerify, which need a Context.
    val context: Context = LocalContext.current
    // Scope that password verification from the top bar or the keyboard's done action is launched
    // in.
    val scope = rememberCoroutineScope()

    // Seeded from isLocked only on first composition; a later change to isLocked does not reset
    // it, because remember keeps the old state.
    val pwdDialog = remember { mutableStateOf(isLocked) }
    val pwdValue =  remember { mutableStateOf(TextFieldValue("")) }
    // Error message for a failed login; a blank value means no error is shown.
    var pwdText =  remember { mutableStateOf("") }
    // Passed to the top bar as a state object rather than a plain value, so the top bar reads its
    // current value.
    var hasPwdValue = remember { mutableStateOf(false) }
    // Set by both the navigation icon and the top-bar actions, and read by the title and the list,
    // so all four stay in step.
    val selectMode =  remember { mutableStateOf(false) }
    val tabState = remember  { mutableStateOf(0) }

    // ui effects
    LaunchedEffect(pwdValue.value) {
        // Typing any non-whitespace text clears the previous error, so the red message goes away
        // as soon as the user starts a new attempt.
        if (pwdValue.value.text.isNotBlank()) {
            pwdText.value = ""
        }
        // Uses length rather than isNotBlank, so a field holding only spaces still counts as
        // having a value.
        hasPwdValue.value = pwdValue.value.text.length > 0
    }

    // tabState: 1 while the list refreshes, 2 once a refresh has finished after loading, else 0
    LaunchedEffect(privateFileItems.loadState) {
        // Once the value reaches 2 it stays there. For example, Loading sets 1, the next
        // NotLoading sets 2, and any later Loading is ignored.
        if ( tabState.value != 2 ) {
            if (privateFileItems.loadState.refresh == LoadState.Loading) {
                tabState.value = 1
            } else {
                if (tabState.value == 1) {
                    tabState.value = 2
                } else {
                    tabState.value = 0
                }
            }
        }
    }

    // Each top-bar slot calls a function that returns a composable lambda and invokes it; the
    // actions lambda also passes its RowScope through (this).
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            TopAppBar(
                title = {
                    SelectionCountText(
                        selectionMode = selectMode.value,
                        viewModel = privateFileViewModel
                    )()
                },
                navigationIcon = {
                    SelectionTopBarContent(
                        selectionMode = selectMode.value,
                        onClear = navToFiles,
                        onSelectionChange = { newValue -> selectMode.value = newValue },
                        viewModel = privateFileViewModel,
                    )()
                },
                actions = {
                    PrivateFileTopBar2(
                        selectMode.value,
                        privateFileViewModel,
                        pwdDialog.value,
                        hasPwdValue,
                        { selectMode.value = it },
                        privateFileItems,
                        context,
                        scope,
                        pwdValue.value,
                        { pwdDialog.value = it },
                        pwdText,
                        { pwdValue.value = it },
                    )(this)
                },
                backgroundColor = MaterialTheme.colors.primary
            )
        }
    ) { innerPadding ->
        if (pwdDialog.value) {
            // imePadding and navigationBarsPadding keep the prompt above the keyboard and the
            // navigation bar.
            Box(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .imePadding(),
                contentAlignment = Alignment.TopCenter
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    AdManager.BannerAdComposable("PrivateFile")
                    // The neutral prompt is shown only while there is no error; otherwise the
                    // error text takes its place in red.
                    if (pwdText.value.isBlank()) {
                        Text(
                            text = stringResource(R.string.private_file_enter_pwd_prompt),
                            modifier = Modifier.padding(top = 10.dp),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    } else {
                        Text(
                            text = pwdText.value,
                            modifier = Modifier.padding(top = 10.dp),
                            color = Color.Red,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    // LaunchLoginVerify runs again on every recomposition, and each change to
                    // pwdValue triggers one, so the done action always uses the field's current
                    // text.
                    PwdInputDialog(
                        modifier = Modifier
                            .fillMaxWidth(.8f)
                            .padding(top = 10.dp),
                        pwdValue = pwdValue.value,
                        setPwdValue = { newValue -> pwdValue.value = newValue },
                        showError = pwdText.value.isBlank().not(),
                        // Same check as the top bar's OK: success hides the prompt, failure shows the
                        // error and clears the field.
                        onDone = LaunchLoginVerify(
                            scope,
                            privateFileViewModel,
                            pwdValue.value,
                            { pwdDialog.value = it },
                            pwdText,
                            context,
                            { pwdValue.value = it }
                        ),
                    )
                }

            }
        } else {
            // Shown only after the prompt is dismissed. The list gets the live selection mode and
            // tabState, and uses AddSelectedReference and RemoveSelectedReference to change the
            // view model's selected items.
            PrivateFileList(
                privateFileViewModel,
                privateFileItems,
                navToVideoPlayer,
                navToImageViewer,
                privateFileViewModel.deleteFileItemHandler,
                privateFileViewModel.syncToAlbumHandler,
                navToMainScreen,
                tab,
                selectMode.value,
                privateFileViewModel.selectedItems,
                AddSelectedReference(privateFileViewModel),
                RemoveSelectedReference(privateFileViewModel),
                privateFileViewModel.moveToFolderHandler,
                privateFileViewModel.setBlobPathHandler,
                tabState.value,
            )
        }

    }
}
