/*
 * Shows an edit dialog for one bookmark, keeping its title and URL as text field state tied to
 * that bookmark and composing the dialog only while the caller's show flag is true. The caller
 * owns visibility: cancel, dismissing outside the dialog and save all end in setShow(false).
 * Typing goes through the updater objects into titleValue and urlValue, and save reads those
 * states to build the item handed to updateBookmark.
 */
package app.bookmark.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import app.bookmark.BookmarkItem

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BookmarkDialog(bookmark: BookmarkItem, show: Boolean, setShow : (Boolean) -> Unit, updateBookmark : (BookmarkItem) -> Unit) {
    val context = LocalContext.current
    // Keyed on bookmark, so passing a different item resets both fields to its values. A null
    // title starts as an empty field, so saving without edits stores an empty string title rather
    // than null.
    val titleValue = remember(bookmark) {
        mutableStateOf(TextFieldValue(bookmark.title ?: ""))
    }
    val urlValue = remember(bookmark) {
        mutableStateOf(TextFieldValue(bookmark.url))
    }
    // When show is false nothing is drawn, but the field state above stays remembered, so
    // reopening for the same bookmark shows the last typed text.
    if (show) {
        // Remembered per setShow so the dismiss callback keeps the same identity across
        // recompositions unless the caller passes a new setter.
        val dismissLambda = remember(setShow) { DismissCallback(setShow) }
        AlertDialog(onDismissRequest = dismissLambda,
            buttons = {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.cancel),
                        modifier = Modifier
                            .padding(8.dp)
                            .clickable(onClick = remember(setShow) { DismissCallback(setShow) }),
                        fontSize = 14.sp
                    )
                    // Save receives the state objects rather than their text, so it uses whatever
                    // is typed when the button is clicked.
                    Text(
                        text = stringResource(id = R.string.save),
                        modifier = Modifier
                            .padding(8.dp)
                            .clickable(onClick = SaveBookmarkAction(updateBookmark, bookmark, titleValue, urlValue, setShow, context)),
                        fontSize = 14.sp
                    )
                }
            },
            title = {
                Text(text = stringResource(id = R.string.edit_bookmark))
            },
            text = {
                // Read inside the dialog so the dialog's own keyboard is hidden
                val keyboardController = LocalSoftwareKeyboardController.current
                Column {
                    // Both fields use Done as the IME action; pressing it only hides the keyboard
                    // and never saves.
                    val titleDoneAction = remember(keyboardController) { HideKeyboardAction(keyboardController) }
                    val titleUpdater = remember(titleValue) { TitleStateUpdater(titleValue) }
                    TextField(
                        value = titleValue.value,
                        onValueChange = titleUpdater,
                        label = {
                            Text(text = stringResource(id = R.string.title))
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = titleDoneAction),
                        singleLine = true
                    )
                    val urlDoneAction = remember(keyboardController) { HideKeyboardAction(keyboardController) }
                    val urlUpdater = remember(urlValue) { UrlStateUpdater(urlValue) }
                    TextField(
                        value = urlValue.value,
                        onValueChange = urlUpdater,
                        label = {
                            Text(text = stringResource(id = R.string.url))
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done),
                        keyboardActions = KeyboardActions(onDone = urlDoneAction),
                        singleLine = true
                    )
                }
            }
        )
    }
}
