/*
 * Connects MainScreen's call sites to the composables that draw each part. Most functions pass
 * their arguments straight on, with three adjustments: settingsOrDefault turns null settings into
 * AppSettingItem defaults, filterNotNull drops null list entries, and lambdas are rewritten to
 * match the parameter shape the target expects. The download sheet is built here. It prefers a
 * long-pressed image's resource over the page's detected one, keeps the chosen source index and
 * file name in state tied to that resource, and hands card taps to MenuSelectionAction and the
 * Download button to StartDownloadAction. The sheet's guide button opens DownloadGuideDialog
 * through setShowDownloadGuide.
 */
package app.torrevik

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.bookmark.BookmarkItem
import app.data.file.FileItem
import app.history.HistoryWebsiteItem
import app.remoteconfig.LocalRemoteConfig
import app.setting.AppSettingItem
import app.tabs.db.SiteInfo
import app.torrevik.detector.DetectedResource
import com.pririno.video.downloader.R

// The parts of MainScreen under the names it calls them by, each handing on to the composable
// that does the job (AddressBar, drawBrowserSection, showClickHint, the download button, SearchContent,
// HelpContent, TorreVik, the report dialog, Show), and the download sheet with its guide.

/** The settings, or the defaults until they are read. */
@Composable
private fun settingsOrDefault(appSettingItem: State<AppSettingItem?>): State<AppSettingItem> =
    remember(appSettingItem) { derivedStateOf { appSettingItem.value ?: AppSettingItem() } }

/**
 * The address bar gets the settings through settingsOrDefault, so it sees AppSettingItem defaults
 * until the stored settings arrive. addTabView and addBookmark are each wrapped in a lambda that
 * calls them with the same arguments, and every other value keeps its position in AddressBar's
 * parameter list.
 */
@Composable
internal fun MainTopBar(
    modifier: Modifier,
    state: WebViewState,
    appSettingItem: State<AppSettingItem?>,
    navToHelp: () -> Unit,
    navToSetting: () -> Unit,
    updateWebUrl: (Context, SiteInfo, View?) -> Unit,
    navToTabs: () -> Unit,
    tabCount: Int,
    addTabView: (String, String?, Boolean) -> Unit,
    addBookmark: suspend (BookmarkItem?) -> BookmarkResult,
    maxBookmarkId: Long,
    navToBookmarks: () -> Unit,
    showSearch: Boolean,
    setShowSearchPage: (Boolean) -> Unit,
    fieldValue: TextFieldValue,
    setFieldValue: (TextFieldValue) -> Unit,
    navToMainScreen: (String) -> Unit,
    isSearch: Boolean,
) = AddressBar(
    modifier, state, settingsOrDefault(appSettingItem), navToHelp, navToSetting, updateWebUrl, navToTabs,
    tabCount, { title, url, incognito -> addTabView(title, url, incognito) }, { addBookmark(it) }, maxBookmarkId,
    navToBookmarks, showSearch, setShowSearchPage, fieldValue, setFieldValue, navToMainScreen, isSearch,
)

/**
 * drawBrowserSection takes the settings before the tab state, the reverse of this function's
 * order. Settings are defaulted the same way as in the top bar, and the badge count is passed on
 * as a State so the bar reads its current value.
 */
@Composable
internal fun MainBottomBar(
    modifier: Modifier,
    appSettingItem: State<AppSettingItem?>,
    state: WebViewState,
    navToFiles: () -> Unit,
    navToVpn: () -> Unit,
    fileBadgeCount: State<Int>,
    unwatchCount: Int,
    canShowUnwatch: Boolean,
    setCanShowUnwatch: (Boolean) -> Unit,
) = drawBrowserSection(
    modifier, settingsOrDefault(appSettingItem), state, navToFiles, navToVpn, fileBadgeCount, unwatchCount,
    canShowUnwatch, setCanShowUnwatch,
)

/**
 * showClickHint receives the hint index and its setter along with the button content fab, and
 * decides from the index what to show around the button.
 */
@Composable
internal fun ClickHintContainer(
    clickHintModalIndex: Int,
    setClickHintModalState: (Int) -> Unit,
    fab: @Composable () -> Unit,
) = showClickHint(clickHintModalIndex, setClickHintModalState, fab)

/** The draggable download button with the detected resource's poster and the bouncing arrow. */
@Composable
internal fun MainFloatingButtons(
    state: WebViewState,
    setShowResolution: (Boolean) -> Unit,
    setShowYoutubeDialog: (Boolean) -> Unit,
    setShowReportInvalid: (Boolean) -> Unit,
    startupTimeIndex: Int,
    clickHintModalIndex: Int,
    setClickHintModalState: (Int) -> Unit,
) = DragableFloatActionButton(
    url = state.webView?.url,
    setShowHint = setShowResolution,
    setShowYoutubeHint = setShowYoutubeDialog,
    detectedResource = state.detectedResource,
    setShowReportInvalid = setShowReportInvalid,
    isOpen = state.isVisible.value,
    reserved = startupTimeIndex,
    hintState = clickHintModalIndex,
    setClickHintModalState = setClickHintModalState,
    content = { HeaderedImageContent(state).invoke() },
)

/**
 * A null settings item becomes AppSettingItem() here. Null history and bookmark entries are
 * removed before SearchContent sees the lists. For example, a bookmark list of [a, null, b]
 * arrives as [a, b], while the tab list is passed unchanged.
 */
@Composable
internal fun SearchPanel(
    modifier: Modifier,
    appSettingItem: AppSettingItem?,
    isSearchMode: Boolean,
    setIsSearchMode: (Boolean) -> Unit,
    query: String,
    setUrl: (String) -> Unit,
    setForceLoad: (Boolean) -> Unit,
    historyWebsiteItems: List<HistoryWebsiteItem?>,
    bookmarkList: List<BookmarkItem?>,
    tabItems: List<SiteInfo>,
    onTabSelected: (Long) -> Unit,
) = SearchContent(
    modifier, appSettingItem ?: AppSettingItem(), isSearchMode, setIsSearchMode, query, setUrl, setForceLoad,
    historyWebsiteItems.filterNotNull(), bookmarkList.filterNotNull(), tabItems, onTabSelected,
)

/**
 * Null bookmarks are dropped before HelpContent draws the home page, and startupTimes is passed on
 * as is.
 */
@Composable
internal fun HomePage(
    modifier: Modifier,
    showHome: Boolean,
    isSearchMode: Boolean,
    bookmarkList: List<BookmarkItem?>,
    state: WebViewState,
    startupTimes: Long,
    navToHelp: () -> Unit,
) = HelpContent(modifier, showHome, isSearchMode, bookmarkList.filterNotNull(), state, startupTimes, navToHelp)

/**
 * TorreVik gets every value in the same order, with addTabView forwarded through a lambda with
 * identical arguments.
 */
@Composable
internal fun WebPage(
    modifier: Modifier,
    showHome: Boolean,
    isSearchMode: Boolean,
    state: WebViewState,
    addTabView: (String, String?, Boolean) -> Unit,
    setShowResolution: (Boolean) -> Unit,
    setSelectedResource: (DetectedResource?) -> Unit,
    setResourceIndex: (Int?) -> Unit,
    updateWebUrl: (Context, SiteInfo, View?) -> Unit,
    addHistory: (String) -> Unit,
    tabIndex: Int,
    logEventWithVpnStatus: (String, Bundle?) -> Unit,
) = TorreVik(
    modifier, showHome, isSearchMode, state, { title, url, incognito -> addTabView(title, url, incognito) },
    setShowResolution, setSelectedResource, setResourceIndex, updateWebUrl, addHistory, tabIndex,
    logEventWithVpnStatus,
)

/** The report-invalid dialog (the download button pressed on a page without media). */
@Composable
internal fun UrlDialog(modifier: Modifier, show: Boolean, setShow: (Boolean) -> Unit, url: String?) =
    ReportInvalidDialog(modifier = modifier, show = show, setShow = setShow, url = url)

/**
 * The unsupported-site dialog is Show, with the site name passed as its name.
 */
@Composable
internal fun UnsupportedSiteDialog(siteName: String, show: Boolean, setShow: (Boolean) -> Unit) =
    Show(name = siteName, show = show, setShow = setShow)

/**
 * The sheet of a detected resource's sources: each card shows a source's label and size (or its
 * queue state); a tap selects it (MenuSelectionAction), Download stores and queues the selected one
 * (StartDownloadAction).
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun DownloadSheet(
    showResolution: State<Boolean?>,
    setShowResolution: (Boolean) -> Unit,
    detectedResource: DetectedResource?,
    download: (FileItem, List<Pair<String, String?>>) -> Unit,
    appSettingItem: State<AppSettingItem?>,
    createDownloadTimes: State<Long?>,
    updateCreateDownloadTimes: (Long) -> Unit,
    selectedResource: DetectedResource?,
    resourceIndex: Int?,
    setResourceIndex: (Int?) -> Unit,
    allFileItems: State<List<FileItem?>?>,
    navToFiles: () -> Unit,
    navToVideo: (String, String, Int, String) -> Unit,
    navToImage: (String, Int, String?) -> Unit,
    setShowDownloadGuide: (Boolean) -> Unit,
) {
    // A long-pressed image (selectedResource) goes before the page's detected resource.
    val resource = selectedResource ?: detectedResource
    // Nothing is drawn unless showResolution holds exactly true, so a null value counts as closed.
    // A null resource also ends here, for instance when the sheet is opened while neither a
    // long-pressed image nor a detected resource is present.
    if (showResolution.value != true || resource == null) return
    val context = LocalContext.current
    val remoteConfig = LocalRemoteConfig.current
    val settings = settingsOrDefault(appSettingItem)
    // The selection is keyed to the resource, so a different resource starts again at
    // resourceIndex. If resourceIndex is null, the first source is preselected.
    val selectedIndex = remember(resource) { mutableStateOf(resourceIndex ?: 0) }
    // The editable file name starts as the resource's title and is handed to StartDownloadAction
    // with the selection.
    val nameState = remember(resource) { mutableStateOf(resource.title) }
    // The downloaded files are read through derivedStateOf, so changes to allFileItems' value
    // recompute the list. A null list becomes empty and null items are removed.
    val files = remember(allFileItems) { derivedStateOf { allFileItems.value.orEmpty().filterNotNull() } }
    // A null download count reads as 0. The value is handed to StartDownloadAction together with
    // the remote-config interval.
    val downloadCount = remember(createDownloadTimes) { derivedStateOf { createDownloadTimes.value ?: 0L } }
    val color = MaterialTheme.colors.primary
    Dialog(onDismissRequest = { setShowResolution(false) }) {
        Surface(shape = RoundedCornerShape(10.dp)) {
            Column(Modifier.padding(16.dp)) {
                // The heading shows the file name and falls back to the resource's referer while
                // the name is null.
                Text(nameState.value ?: resource.referer, maxLines = 2)
                FlowRow(
                    modifier = Modifier.padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each source gets one card, roughly a third of the row wide. Only the card
                    // whose index equals selectedIndex gets the primary-colour border; the others
                    // get a transparent one.
                    resource.sources.forEachIndexed { index, source ->
                        Card(
                            modifier = Modifier
                                .fillMaxWidth(0.3f)
                                .height(70.dp)
                                .border(3.dp, if (index == selectedIndex.value) color else Color.Transparent, RoundedCornerShape(10))
                                .clickable(
                                    onClick = MenuSelectionAction(
                                        source, index, setShowResolution, navToFiles, resource, files, selectedIndex,
                                        { id, i, from -> navToImage(id ?: "", i, from) },
                                        { id, path, i, from -> navToVideo(id ?: "", path ?: "", i, from) },
                                    )
                                ),
                        ) {
                            // DownloadItemContent reads selectedIndex as well, so a card's content
                            // can reflect whether that card is chosen.
                            DownloadItemContent(source, index, color, selectedIndex)
                        }
                    }
                }
                // The guide link sits at the start of this row and the Download button at the end.
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // This only raises the guide flag. DownloadGuideDialog is drawn by whoever
                    // holds that flag.
                    TextButton(onClick = { setShowDownloadGuide(true) }) {
                        Text(stringResource(R.string.download_sheet_guide))
                    }
                    // The button is disabled for a resource without sources. The remote-config
                    // interval is raised to at least 1, so a configured 0 or a negative value is
                    // passed on as 1. The tag "MainScreen" and the queued-message text go to
                    // StartDownloadAction alongside the selection and name states.
                    Button(
                        enabled = resource.sources.isNotEmpty(),
                        onClick = StartDownloadAction(
                            setShowResolution, { }, settings, context, resource,
                            { fileItem, headers -> download(fileItem, headers) },
                            context.getString(R.string.download_sheet_queued), resource, "MainScreen",
                            downloadCount, remoteConfig.mainScreenShowDownloadAdMod.coerceAtLeast(1),
                            updateCreateDownloadTimes, setResourceIndex, selectedIndex, nameState,
                        ),
                    ) {
                        // The label comes from string resources, so it follows the locale applied
                        // by SettingsStore.
                        Text(stringResource(R.string.download_sheet_start))
                    }
                }
            }
        }
    }
}

/** Tells how a video is downloaded; opened from the download sheet. */
@Composable
internal fun DownloadGuideDialog(show: Boolean, setShow: (Boolean) -> Unit) {
    // While show is false the dialog is not composed at all.
    if (!show) return
    // Both dismissing the dialog and pressing OK call setShow(false), so the caller's flag is the
    // only state that closes it.
    AlertDialog(
        onDismissRequest = { setShow(false) },
        title = { Text(stringResource(R.string.download_guide_title)) },
        text = { Text(stringResource(R.string.download_guide_content)) },
        confirmButton = { TextButton(onClick = { setShow(false) }) { Text(stringResource(R.string.ok)) } },
    )
}
