/*
 * Runs a two-stage password setup: the user first enters a password of at least four characters,
 * then types it again to confirm it. PwdSettingScreen holds all the text and stage state and
 * passes values and setter lambdas down to PwdInputField, ConfirmPwdSection and the top bar, so
 * the children keep no state of their own. On the first field, the keyboard's done action moves to
 * the confirm stage by setting isPasswordSet. On the confirm field it either saves the password
 * and navigates, or stores a mismatch message that the screen shows in red. A LaunchedEffect keeps
 * the submit-enabled flag in step with the current stage and inputs.
 */
package app.filemanager.privatefile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import com.pririno.app.R
import com.pririno.app.applovin.AdManager
import com.pririno.app.filemanager.privateFile.PwdSettingViewModel

/**
 * Password entry field for the first stage; it only edits text and reports readiness, and the
 * caller decides what the confirm stage looks like.
 */
@Composable
fun PwdInputField(
    modifier: Modifier = Modifier,
    pwdValue: TextFieldValue,
    setPwdValue: (TextFieldValue) -> Unit,
    setConfirmPwd: (Boolean) -> Unit
) {
    PasswordTextField(
        modifier = modifier,
        value = pwdValue,
        onValueChange = setPwdValue,
        onDone = {
            if (pwdValue.text.isNotEmpty() && pwdValue.text.length >= 4) {
                setConfirmPwd(true)
            }
        }
    )
}

/**
 * Confirm field for the second stage; it compares its text with the first-stage value the caller
 * passes in, so both values must come from the same parent state.
 */
@Composable
fun ConfirmPwdSection(
    modifier: Modifier = Modifier,
    pwdValue: TextFieldValue,
    confirmPwdValue: TextFieldValue,
    setConfirmPwdValue: (TextFieldValue) -> Unit,
    navToPrivateFiles: () -> Unit,
    updatePwd: (String) -> Unit,
    showError: Boolean = false,
    setErrorMsg: (String) -> Unit
) {
   // The context is read here because the done lambda is not composable and cannot call
   // stringResource, so the mismatch text is fetched through resources instead.
   val appContext = LocalContext.current
    PasswordTextField(
        modifier = modifier,
        value = confirmPwdValue,
        onValueChange = setConfirmPwdValue,
        showError = showError,
        onDone = {
            if (pwdValue.text == confirmPwdValue.text) {
                // The password is saved before navigating, so the next destination sees the new
                // value through whatever updatePwd writes to.
                updatePwd(pwdValue.text)
                navToPrivateFiles()
            }else{
                // The message goes into the parent's error state, which turns on showError and
                // replaces the description text with this red message.
                setErrorMsg(appContext.resources.getString(R.string.pwd_mismatch))
                // Only the confirm field is cleared; the first-stage password stays, so the user
                // can retype the confirmation without starting over.
                setConfirmPwdValue(TextFieldValue(""))
            }
        }
    )
}

@Composable
fun PwdSettingScreen(
    updatePwd : (String)  -> Unit,
    navBack: () -> Unit,
    navToPrivateFiles : () -> Unit,
    pwdSettingViewModel: PwdSettingViewModel
) {
    // Text of the first-stage field; it stays filled after moving to the confirm stage, because
    // the confirm check compares against it.
    var pwdValue by remember { mutableStateOf(TextFieldValue("")) }
    var confirmPwdValue by remember { mutableStateOf(TextFieldValue("")) }
    // Stage flag: false shows the set-password field and true shows the confirm field; the first
    // field's done action and the top bar's onValidChange both write it.
    var isPasswordSet by remember { mutableStateOf(false) }
    // The State object is kept, not just its value, because PrivateFileTopBar takes the State
    // itself as isSelectionActive and reads the live flag from it.
    val isSubmitEnabledState = remember { mutableStateOf(false) }
    var isSubmitEnabled by isSubmitEnabledState
    // Despite its name, this holds the mismatch error message shown in the confirm stage; blank
    // means no error.
    var password by remember { mutableStateOf("") }


    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()


    // Reruns on every change to either field or the stage. In the confirm stage, typing any
    // confirm text clears a previous error; for example, after a mismatch the red message stays
    // until the first new character is typed.
    LaunchedEffect(pwdValue, confirmPwdValue, isPasswordSet) {
        if (isPasswordSet) {
            if (confirmPwdValue.text.isNotEmpty()){
                password = ""
            }
            // 確認パスワードが入力されていれば送信可能
            isSubmitEnabled = confirmPwdValue.text.isNotEmpty()
        } else {
            // パスワード設定画面の場合
            isSubmitEnabled = pwdValue.text.isNotEmpty() && pwdValue.text.length >= 4
        }
    }

    // The top bar receives the same state and setters as the body, so submitting from the app bar
    // and submitting from the keyboard change the same fields and stage flag.
    Scaffold(
        modifier = Modifier.statusBarsPadding(),
        topBar = {
            TopAppBar(
                title = { SelectionComposables.selectionTextLambda() },
                navigationIcon = {
                    BackButtonContent(
                        onBack = navBack
                    )()
                },
                actions = {
                    // A match saves the password, then leaves for the private files; a mismatch
                    // shows the error and clears the confirm field.
                    PrivateFileTopBar(
                        isSelectionActive = isSubmitEnabledState,
                        isPasswordSet = isPasswordSet,
                        password = pwdValue,
                        confirmPassword = confirmPwdValue,
                        onPasswordChange = { newPassword ->
                            updatePwd(newPassword)
                        },
                        onSubmit = {
                            navToPrivateFiles()
                        },
                        onPasswordError = {
                            password = it
                        },
                        context = context,
                        onPasswordSaved = { confirmPwdValue = it },
                        onValidChange = { isValid ->
                            isPasswordSet = isValid
                        }
                    )(this)
                },
                backgroundColor = MaterialTheme.colors.background
            )
        },
        content = {innerPaddingValues ->
            Box(
                modifier = Modifier
                    .padding(innerPaddingValues)
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .imePadding(),
                contentAlignment = Alignment.TopCenter
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The banner sits above both stages' content, so it stays in place when the
                    // stage changes.
                    AdManager.BannerAdComposable("PwdSetting")

                    // Only one stage is composed at a time; switching isPasswordSet swaps the
                    // whole field group without clearing pwdValue.
                    if (!isPasswordSet) {
                        Text(
                            text = stringResource(R.string.set_pswd),
                            modifier = Modifier.padding(vertical = 5.dp),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = stringResource(R.string.pwd_lock_for_hidden_file_desc),
                            modifier = Modifier.fillMaxWidth(0.8f),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )

                        // The 0.8 width and top padding match the confirm field below, so the
                        // layout does not shift when the stage changes.
                        PwdInputField(
                            modifier = Modifier
                                .fillMaxWidth(0.8f)
                                .padding(top = 10.dp),
                            pwdValue = pwdValue,
                            setPwdValue = { pwdValue = it },
                            setConfirmPwd = { isPasswordSet = it }
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.confirm_password),
                            modifier = Modifier.padding(vertical = 5.dp),
                            fontSize = 20.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // The description and the error share this slot: a blank message shows the
                        // normal instructions, and any stored message replaces them in red.
                        if (password.isBlank()){
                            Text(
                                text = stringResource(R.string.private_file_pwd_set_desc),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Center,
                                )
                        }else{
                            Text(
                                text = password,
                                color = Color.Red,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Normal,
                                textAlign = TextAlign.Center,
                            )
                        }

                        // showError is derived from the same message state, so the field's error
                        // styling and the red text always appear and clear together.
                        ConfirmPwdSection(
                            modifier = Modifier
                                .fillMaxWidth(0.8f)
                                .padding(top = 10.dp),
                            pwdValue = pwdValue,
                            confirmPwdValue = confirmPwdValue,
                            setConfirmPwdValue = { confirmPwdValue = it },
                            navToPrivateFiles = navToPrivateFiles,
                            updatePwd = updatePwd,
                            showError = password.isNotBlank(),
                            setErrorMsg = { password = it }
                        )
                    }
                }
            }
        }
    )
}
