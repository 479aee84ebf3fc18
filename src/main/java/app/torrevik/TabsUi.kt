/*
 * Renders the tab switcher: a bottom bar of new-tab, back and clear actions above a wrapping grid
 * of tab cards built from the view model's tab list. tabsScreen sorts the tabs by id and passes
 * them, with callbacks bound to TabsViewModel, to tabItems, which draws one tabItem per tab. Each
 * card shows a close button, the page title and a stored screenshot, and sends taps back through
 * those callbacks. Selecting a tab, or closing the only tab, also calls navBack, so the screen is
 * left once either happens.
 */
package app.torrevik

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pririno.app.torrevik.viewmodel.TabsViewModel
import java.lang.ref.SoftReference
import theme.tabBackground
import util.BitmapStorage

/**
 * Draws one tab card sized from the screen. If tab is null, a tap only navigates back, and the
 * screenshot lookup uses id 0.
 */
@Composable
fun tabItem(
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    tab: WebViewState? = null,
    navBack: () -> Unit,
    onSelected: (value: Long) -> Unit,
    remove: (context: Context, tab: WebViewState) -> Unit,
    removeAll: (context: Context) -> Unit,
    tabsSize: Int
) {

    val localContext = LocalContext.current

    val configuration = LocalConfiguration.current
    val widthDp = configuration.screenWidthDp.dp
    val heightDp = configuration.screenHeightDp.dp

    // Half the screen width minus a gap, so two cards fit side by side: a 400dp-wide screen gives
    // 180dp per card.
    val tabItemWidth = (widthDp / 2) - 20.dp // Space item
    // Sized so about two and a half cards fit in the screen height: an 800dp-tall screen gives
    // 320dp minus 10dp, which is 310dp.
    val heightTabItem = (heightDp / 2.5f) - 10.dp // Space item


    // An unselected card gets a zero-width border in its own background colour, so only the
    // selected card shows the blue outline.
    Box(
        modifier = modifier
            .width(tabItemWidth)
            .height(heightTabItem)
            .background(MaterialTheme.colors.tabBackground, RoundedCornerShape(10.dp))
            .border(
                if (isSelected) 1.dp else 0.dp,
                if (isSelected) Color.Blue else MaterialTheme.colors.tabBackground,
                RoundedCornerShape(10.dp)
            )
            .clickable {
                // A tap selects this tab by id when a tab is present, and then always navigates
                // back, leaving the tab screen.
                tab?.let {
                    onSelected(it.id)
                }
                navBack()
            }
    ) {

        Column(Modifier.fillMaxWidth()) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Color.Gray.copy(alpha = 0.8f),
                        RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Closing the only tab clears everything through removeAll and leaves the screen.
                // Otherwise only this tab is removed, and nothing happens if tab is null.
                IconButton(onClick = {

                    if (tabsSize == 1) {
                        removeAll(localContext)
                        navBack()
                    } else {
                        tab?.let {
                            remove(localContext, tab)
                        }
                    }

                }) {

                    Icon(
                        imageVector = Icons.Default.Close, contentDescription = null
                    )

                }

                // Uses the live WebView's title first and falls back to the stored title; a blank
                // or missing result is shown as about:blank.
                val pageTitle = tab?.webView?.title ?: tab?.title

                val loadTitle = if (pageTitle.isNullOrBlank()) "about:blank" else pageTitle

                Text(
                    text = loadTitle,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W300,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }

            // The screenshot is read from the tabsImage folder under the name tabs_<id>.png, for
            // example tabs_7.png for id 7, and it is loaded again on every recomposition.
            val bitmap = SoftReference(
                BitmapStorage.loadBitmap(
                    localContext,
                    "tabsImage",
                    "tabs_${tab?.id ?: 0L}.png",
                    2
                )
            ).get()

            // When no bitmap is found, the card shows only its title bar.
            bitmap?.asImageBitmap()?.let {
                Image(
                    bitmap = it,
                    contentDescription = null,
                    modifier = Modifier.clip(RoundedCornerShape(bottomEnd = 10.dp, bottomStart = 10.dp)),
                    contentScale = ContentScale.Crop
                )
            }

        }

    }

}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun tabsScreen(
    modifier: Modifier = Modifier,
    tabsViewModel: TabsViewModel,
    navBack: () -> Unit,
    navToMainScreen: (String) -> Unit
) {

    val context = LocalContext.current

    // Makes a copy sorted by id, so cards keep a stable order whatever the order in the view
    // model. The copy is rebuilt on each recomposition.
    val tabs = tabsViewModel.tabList.sortedBy { it.id }

    // The Scaffold gets its own system-bar padding, and the caller's modifier goes to the FlowRow
    // instead.
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        bottomBar = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(if (MaterialTheme.colors.isLight) 0xFFB8AEAE else 0xFF302E2E))
                    .padding(4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                TextButton(onClick = {
                    navToMainScreen("")
                }) {
                    Icon(
                        imageVector = Icons.Default.Add,
                        contentDescription = null,
                    )
                }

                TextButton(onClick = {
                    navBack()
                }) {
                    Icon(
                        imageVector = Icons.Default.ArrowBack,
                        contentDescription = null,
                    )
                }

                // Builds a ClearTabsAction from the view model, the context and a navBack
                // callback, and invokes it at once on each tap.
                TextButton(onClick = {
                    ClearTabsAction(tabsViewModel, context) { navBack() }()
                }) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = null,
                    )
                }
            }
        }
    ) { paddingValues ->

        LazyColumn(modifier = Modifier.padding(paddingValues)) {

            // All cards sit in a single lazy item, so the FlowRow composes every tab together and
            // wraps them into rows by width instead of loading them lazily.
            item {
                FlowRow(modifier = modifier) {
                    // A tab counts as selected when its id matches currentWebViewId. The removal
                    // lambdas pass the card's context straight to the view model.
                    tabItems(
                        tabsList = tabs,
                        navBack = navBack,
                        isCurrentWebView = { it.id == tabsViewModel.currentWebViewId },
                        onSelected = { tabsViewModel.setCurrentWebView(it) },
                        remove = { tabContext, webViewState ->
                            tabsViewModel.remove(tabContext, webViewState)
                        },
                        removeAll = { tabContext ->
                            tabsViewModel.removeAll(tabContext)
                        }
                    )
                }
            }

        }

    }

}

@Composable
fun tabItems(
    modifier: Modifier = Modifier,
    tabsList: List<WebViewState>,
    navBack: () -> Unit,
    isCurrentWebView: (WebViewState) -> Boolean,
    onSelected: (Long) -> Unit,
    remove: (Context, WebViewState) -> Unit,
    removeAll: (Context) -> Unit
) {

    // Every card receives the full list size so it can tell when it is the last remaining tab.
    tabsList.forEach { tab ->
        tabItem(
            isSelected = isCurrentWebView(tab),
            tab = tab,
            navBack = navBack,
            onSelected = onSelected,
            remove = remove,
            removeAll = removeAll,
            tabsSize = tabsList.size
        )
    }

}
