/*
 * Builds a browser address bar from three pieces: an editable address/search field, a tab counter,
 * and a menu. All three share one WebViewState, and the caller owns the field text and the
 * search-page flag, which are passed down and changed through setters. While the field is
 * unfocused it follows the page's address and favicon. Focusing it swaps in the current URL and
 * hides the favicon, and typing non-blank text opens the search page. The Go key turns the text
 * into a search URL and loads it, and the tab counter hands the current site to updateWebUrl
 * before opening the tabs screen.
 */
package app.torrevik

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bookmark.BookmarkItem
import app.search.searchEngineOf
import app.setting.AppSettingItem
import app.tabs.db.SiteInfo
import com.pririno.video.downloader.R
import kotlinx.coroutines.launch

/**
 * Lays the bar out as a Row whose flag isSearch disables input in every child. The menu has no
 * weight, so it is measured first; the field and counter then split the remaining width 7:1
 * through weights 0.7 and 0.1.
 */
@Composable
internal fun AddressBar(
    modifier: Modifier = Modifier,
    state: WebViewState,
    appSettingItem: State<AppSettingItem>,
    navToHelp: () -> Unit,
    navToSetting: () -> Unit,
    updateWebUrl: (
        context: Context,
        data: SiteInfo,
        currentView: View?,
    ) -> Unit,
    navToTabs: () -> Unit,
    tabCount: Int,
    addTabView: (title: String, url: String, incognito: Boolean) -> Unit,
    addBookmark: suspend (BookmarkItem) -> BookmarkResult,
    maxBookmarkId: Long,
    navToBookmarks: () -> Unit,
    showSearch: Boolean,
    setShowSearchPage: (Boolean) -> Unit,
    fieldValue: TextFieldValue,
    setFieldValue: (TextFieldValue) -> Unit,
    navToMainScreen: (String) -> Unit,
    isSearch: Boolean,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SearchInputText(
            Modifier.weight(0.7f, true),
            appSettingItem,
            state,
            showSearch,
            setShowSearchPage,
            fieldValue,
            setFieldValue,
            isSearch,
        )
        TabCount(
            Modifier.weight(0.1f, true),
            state,
            tabCount,
            updateWebUrl,
            navToTabs,
            isSearch,
        )
        // The reload lambda reads state.webView only when it is invoked, so it reaches whatever
        // view is current at click time, or does nothing if there is none.
        AddressBarMenu(
            Modifier,
            state,
            state.displayUrl,
            state.favicon,
            state.webView?.url,
            state.navigator,
            { state.webView?.reload() },
            navToHelp,
            navToSetting,
            addBookmark,
            maxBookmarkId,
            navToBookmarks,
            state.loadState,
            state.errorCode,
            updateWebUrl,
            addTabView,
            navToMainScreen,
            isSearch,
        )
    }
}

/**
 * Draws nothing when the bitmap is null, so callers can pass a missing favicon without checking
 * first.
 */
@Composable
fun FaviconImage(modifier: Modifier = Modifier, bitmap: Bitmap?) {
    bitmap?.asImageBitmap()?.let {
        Image(bitmap = it, contentDescription = null, modifier = modifier)
    }
}

/**
 * Keeps the text field and its leading icon in step with the page through keyed effects, all
 * driven by the local isFocused flag. That flag is updated only by onFocusChanged on the field.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SearchInputText(
    modifier: Modifier,
    appSettingItem: State<AppSettingItem>,
    state: WebViewState,
    showSearch: Boolean,
    setShowSearchPage: (Boolean) -> Unit,
    fieldValue: TextFieldValue,
    setFieldValue: (TextFieldValue) -> Unit,
    isSearch: Boolean,
) {
    // Holds the icon separately from state.favicon so it can be blanked while the field is being
    // edited without touching the page state.
    val (icon, setIcon) = remember { mutableStateOf<Bitmap?>(null) }
    val interactionSource = remember { MutableInteractionSource() }
    val focusManager = LocalFocusManager.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val keyboardState = keyboardAsState()
    var isFocused by remember { mutableStateOf(false) }
    // Drop the focus once the soft keyboard is hidden
    LaunchedEffect(keyboardState.value) {
        if (keyboardState.value == KeyboardState.Closed) {
            focusManager.clearFocus()
        }
    }
    // A favicon that arrives during editing is ignored here; the isFocused effect restores
    // state.favicon once focus is lost.
    LaunchedEffect(state.favicon) {
        if (!isFocused) {
            setIcon(state.favicon)
        }
    }
    val webView = state.webView

    // Follow the page address while the field is not being edited
    LaunchedEffect(state.displayUrl, webView?.url) {
        if (!isFocused) {
            setFieldValue(
                TextFieldValue(
                    state.displayUrl.ifBlank {
                        // Falls back to the WebView's own URL only when displayUrl is blank, and
                        // maps about:blank to empty text. For example, displayUrl "" with url
                        // "about:blank" yields "", which shows the placeholder.
                        state.webView?.url?.takeIf { it != "about:blank" } ?: ""
                    }
                )
            )
        }
    }
    // This also runs on first composition with isFocused false, so the initial text comes from
    // displayUrl, or from SearchUtils.currentUrl when that is blank. Losing focus always closes
    // the search page.
    LaunchedEffect(isFocused) {
        if (isFocused) {
            setFieldValue(TextFieldValue(SearchUtils.currentUrl(state)))
            setIcon(null)
        } else {
            setFieldValue(
                if (state.displayUrl.isBlank()) TextFieldValue(SearchUtils.currentUrl(state))
                else TextFieldValue(state.displayUrl)
            )
            setIcon(state.favicon)
            setShowSearchPage(false)
        }
    }
    // If the caller feeds the new value back in, the text set on focus at the isFocused effect
    // triggers this effect. A non-blank URL then opens the search page right away. The showSearch
    // check avoids repeating a call that is already in effect.
    LaunchedEffect(fieldValue) {
        when {
            !isFocused || fieldValue.text.isBlank() -> setShowSearchPage(false)
            else -> {
                if (fieldValue.text.isNotBlank() && showSearch.not()) {
                    setShowSearchPage(true)
                }
            }
        }
    }
    Box(modifier = modifier, contentAlignment = Alignment.BottomCenter) {
        // The field is disabled whenever isSearch is true, and it gets a tinted background in that
        // case. Its focus changes are the single source for isFocused.
        BasicTextField(
            value = fieldValue,
            onValueChange = {
                setFieldValue(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(35.dp)
                .background(
                    if (isSearch) Color.Cyan.copy(alpha = 0.1f) else MaterialTheme.colors.surface,
                    RoundedCornerShape(50)
                )
                .onFocusChanged { isFocused = it.isFocused },
            enabled = !isSearch,
            textStyle = TextStyle.Default.copy(
                color = MaterialTheme.colors.onSurface
            ),
            keyboardActions = KeyboardActions(onGo = {
                val url = SearchUtils.searchUrl(
                    fieldValue.text,
                    searchEngineOf(appSettingItem.value.searchEngine)
                )
                state.loadUrl(url)
                if (state.errorCode != null) {
                    // This is called only when the state already reports an error code right after
                    // loadUrl was issued.
                    state.pendingFlag(true)
                }
                focusManager.clearFocus(false)
                scope.launch {
                    // The keyboard is hidden explicitly, after focus is cleared, through the
                    // window token of the activity's focused view. Nothing happens if the context
                    // is not an Activity or no view has focus.
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    (context as? Activity)?.currentFocus?.let {
                        imm?.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                }
            }),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Go),
            singleLine = true,
            decorationBox = { innerTextField ->
                val colors = TextFieldDefaults.outlinedTextFieldColors(
                    focusedBorderColor = Color.Blue,
                    unfocusedBorderColor = Color.Gray.copy(alpha = 0.3f),
                )
                TextFieldDefaults.OutlinedTextFieldDecorationBox(
                    value = fieldValue.text,
                    innerTextField = innerTextField,
                    enabled = !isSearch,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = interactionSource,
                    isError = false,
                    label = null,
                    placeholder = if (fieldValue.text.isBlank()) {
                        { Text(text = "Search or type URL") }
                    } else null,
                    leadingIcon = if (icon != null) {
                        { FaviconImage(modifier = Modifier.size(20.dp), bitmap = icon) }
                    } else null,
                    trailingIcon = {
                        SearchInputField(
                            modifier = Modifier.size(20.dp),
                            state = state,
                            inputValue = fieldValue.text,
                            clearText = { setFieldValue(TextFieldValue("")) },
                            isFocused = isFocused,
                        )
                    },
                    colors = colors,
                    contentPadding = TextFieldDefaults.textFieldWithoutLabelPadding(
                        top = 0.dp,
                        bottom = 0.dp
                    ),
                    border = {
                        TextFieldDefaults.BorderBox(
                            enabled = true,
                            isError = false,
                            interactionSource = interactionSource,
                            colors = colors,
                        )
                    },
                )
            },
        )
        // The progress bar appears only while loading. The Box's BottomCenter alignment draws it
        // along the bottom edge of the field.
        when (state.loadState) {
            is LoadingState.Loading -> {
                // The cast repeats the type check because state.loadState is read again from the
                // state object rather than taken from the when subject.
                LinearProgressIndicator(
                    progress = (state.loadState as LoadingState.Loading).progress,
                    modifier = Modifier
                        .fillMaxWidth(0.96f)
                        .padding(horizontal = 5.dp)
                        .height(3.dp),
                    color = colorResource(R.color.main_l_brush),
                    backgroundColor = colorResource(R.color.main_h_brush),
                )
            }

            else -> Unit
        }
    }
}

@Composable
fun SearchInputField(
    modifier: Modifier = Modifier,
    state: WebViewState,
    inputValue: String,
    clearText: () -> Unit,
    isFocused: Boolean
) {
    // While the field is focused, a close icon clears non-blank text; otherwise a static drawable
    // is shown.
    if (isFocused) {
        if (inputValue.isNotBlank()) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
                modifier = modifier.clickable { clearText() },
                tint = MaterialTheme.colors.onSurface.copy(alpha = 0.3f)
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_address_bar_search),
                contentDescription = null,
                modifier = modifier,
                tint = MaterialTheme.colors.onSurface.copy(alpha = 0.8f)
            )
        }
    } else {
        // Refresh is offered only when the text is non-blank and loadState equals Idle exactly.
        // During loading, or in any other state, the static search drawable is shown instead.
        if (inputValue.isNotBlank() && state.loadState == LoadingState.Idle) {
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = null,
                modifier = modifier.clickable {
                    // When an error code is present, loadState is set to Loading(0.1f) before the
                    // reload, so the progress bar in SearchInputText shows at once. The reload at
                    // the end of this handler runs in both cases.
                    state.apply {
                        if (errorCode != null) {
                            loadState = LoadingState.Loading(0.1f)
                            onProgressChanged(null)
                            pendingFlag(true)
                        }
                    }
                    // This does nothing if the state holds no WebView.
                    state.webView?.reload()
                }
            )
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_address_bar_search),
                contentDescription = null,
                modifier = modifier,
                tint = MaterialTheme.colors.onSurface.copy(alpha = 0.8f)
            )
        }
    }
}

/**
 * Shows the tab count as centred 12sp text in a 32×24dp rounded box. Clicking it is disabled while
 * isSearch is true.
 */
@Composable
fun TabCount(
    modifier: Modifier = Modifier,
    state: WebViewState,
    count: Int,
    updateWebUrl: (
        context: Context,
        data: SiteInfo,
        currentView: View?,
    ) -> Unit,
    navToTabs: () -> Unit,
    isSearch: Boolean
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The same width is used for the border and for the inner padding, so the text is laid out
    // inside the drawn border.
    val borderWidth = 2.dp
    Text(
        text = count.toString(),
        modifier = modifier
            .padding(start = 16.dp)
            .width(32.dp)
            .height(24.dp)
            .border(borderWidth, MaterialTheme.colors.onSurface, RoundedCornerShape(5))
            .wrapContentHeight(Alignment.CenterVertically)
            .padding(borderWidth)
            .clickable(enabled = !isSearch, role = Role.Button) {
                // state.current and state.webView are read at click time. updateWebUrl is a plain
                // call, so it returns before navToTabs runs.
                scope.launch {
                    updateWebUrl(context, state.current, state.webView)
                    navToTabs()
                }
            },
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}
