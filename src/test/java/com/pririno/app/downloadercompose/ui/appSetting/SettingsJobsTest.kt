/*
 * Drives the settings screens with Compose UI tests, using in-memory storage in place of Room. A
 * MemoryStore backs the settings repository, a reflection proxy backs the app state DAO, and empty
 * proxies stand in for the purchase and file DAOs. A custom ViewModelStoreOwner builds the routes'
 * view models on these, and setScreen wraps each screen in the app theme driven by the stored
 * settings. Each test clicks through a screen, then waits on the in-memory rows, so it checks what
 * was stored as well as what was shown.
 */
package com.pririno.app.downloadercompose.ui.appSetting

import android.app.Application
import android.content.Context
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.rememberNavController
import app.setting.AppSettingItem
import app.setting.AppSettingRepository
import app.setting.LocaleFlow
import app.setting.SettingStore
import app.setting.ThemeFlow
import app.state.AppState
import app.state.AppStateLocals
import app.ui.theme.DownloaderComposeTheme
import androidx.test.core.app.ApplicationProvider
import com.pririno.app.ad_test.AdTestViewModel
import com.pririno.app.downloadercompose.ui.app.AdTestRoute
import com.pririno.app.downloadercompose.ui.app.HelpRoute
import com.pririno.app.downloadercompose.ui.app.AppSettingRoute
import app.billing.data.BillingRepository
import app.billing.data.PurchaseDao
import app.data.file.FileDownloadDao
import app.data.file.FileRepository
import app.download.Downloader
import app.evredor.AppNavActions
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollToNode
import androidx.navigation.compose.NavHost
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.navigation.compose.composable
import com.pririno.app.downloadercompose.ui.app.LocaleSettingRoute
import com.pririno.app.downloadercompose.ui.appSetting.help.HelpViewModel
import app.analytics2.AnalyticsLogger
import app.analytics2.LogEventApiLocal
import app.appstate.AppStateDao
import app.appstate.AppStateItem
import app.appstate.AppStateRepository
import billing.ui.PurchaseScreen
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.lang.reflect.Proxy
import com.pririno.app.downloadercompose.ui.app.PrivacySettingRoute
import com.pririno.app.downloadercompose.ui.app.SearchEngineSettingRoute
import com.pririno.app.downloadercompose.ui.app.ThemeSettingRoute
import com.pririno.app.downloadercompose.ui.appSetting.locale.LocaleViewModel
import com.pririno.app.downloadercompose.ui.appSetting.searchEngine.SearchEngineViewModel
import com.pririno.app.downloadercompose.ui.appSetting.theme.ThemeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsJobsTest {
    @get:Rule
    val compose = createComposeRule()

    /** The settings row held in memory, in place of the Room table. */
    private class MemoryStore(item: AppSettingItem) : SettingStore {
        // A state flow, so observers get each update and tests can read the current row directly.
        val row = MutableStateFlow(item)
        override fun observe(): Flow<AppSettingItem> = row
        // Replaces the whole row and reports one row changed.
        override suspend fun update(value: AppSettingItem): Int { row.value = value; return 1 }
    }

    /**
     * The starting row is English, light and Google. Tests check that fields they did not touch
     * keep these values.
     */
    private val store = MemoryStore(AppSettingItem(locale = "en", theme = "light", searchEngine = "Google"))
    /**
     * Unconfined starts repository work on the caller's thread, so writes reach the row without
     * another dispatcher.
     */
    private val repository = AppSettingRepository(store, Dispatchers.Unconfined)

    /** The app state row held in memory, in place of the Room table. */
    private val stateRow = MutableStateFlow<AppStateItem?>(AppStateItem())
    /**
     * Answers DAO calls by method name alone. observeAppState hands out the flow, get returns the
     * current value, and updateAppStateItem replaces the value and reports 1. Any other method
     * returns Unit.
     */
    private val stateDao = Proxy.newProxyInstance(AppStateDao::class.java.classLoader, arrayOf(AppStateDao::class.java)) { _, method, args ->
        when (method.name) {
            "observeAppState" -> stateRow
            "get" -> stateRow.value
            "updateAppStateItem" -> { stateRow.value = args[0] as AppStateItem; 1 }
            else -> Unit
        }
    } as AppStateDao

    /** A DAO with nothing stored: no purchases, no files. */
    private fun <T> emptyDao(type: Class<T>): T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
        when (method.name) {
            "getAll" -> flowOf(emptyList<Any>())
            "loadAllFilesByStatus" -> emptyList<Any>()
            "count" -> 0
            else -> null
        }
    })

    /** Gives the routes' viewModel() calls the app's view models on this repository. */
    private val owner = object : ViewModelStoreOwner, HasDefaultViewModelProviderFactory {
        // A new store per test instance, so view models do not carry over between tests.
        override val viewModelStore = ViewModelStore()
        // Routes that call viewModel() with no factory of their own get this factory from the
        // owner.
        override val defaultViewModelProviderFactory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = when (modelClass) {
                // Each listed class gets a new instance built on the shared repository or
                // in-memory DAOs. Any other class fails with its name.
                ThemeViewModel::class.java -> ThemeViewModel(repository)
                LocaleViewModel::class.java -> LocaleViewModel(repository)
                SearchEngineViewModel::class.java -> SearchEngineViewModel(repository)
                // The ad test view model gets the application context, and the help view model
                // gets a repository over the proxied state row.
                AdTestViewModel::class.java -> AdTestViewModel(ApplicationProvider.getApplicationContext())
                HelpViewModel::class.java -> HelpViewModel(AppStateRepository(stateDao, Dispatchers.Unconfined))
                // The settings view model gets the shared repository, plus billing and a
                // downloader built on empty DAOs, so it sees no purchases or files.
                AppSettingsViewModel::class.java -> AppSettingsViewModel(
                    repository,
                    BillingRepository(emptyDao(PurchaseDao::class.java), Dispatchers.Unconfined),
                    Downloader(ApplicationProvider.getApplicationContext(), Dispatchers.Unconfined, FileRepository(emptyDao(FileDownloadDao::class.java), Dispatchers.Unconfined))
                )
                else -> error(modelClass.name)
            } as T
        }
    }

    /** The app's theme fed by the stored settings, as MainActivity joins them. */
    private fun setScreen(content: @Composable () -> Unit) {
        // The theme and locale flows read the same repository the view models write to, so a
        // stored change reaches the composition. The first flow is always false.
        val appState = AppState(flowOf(false), ThemeFlow(repository.observeSettings()), LocaleFlow(repository.observeSettings()))
        compose.setContent {
            // The app state and the view model owner are provided at the root, so each route below
            // can find them.
            CompositionLocalProvider(AppStateLocals.localAppState provides appState, LocalViewModelStoreOwner provides owner) {
                // darkTheme is fixed to false here, yet the theme test expects dark colors after
                // the stored theme changes.
                DownloaderComposeTheme(darkTheme = false) { content() }
            }
        }
    }

    @Test
    fun pickingDarkThemeStoresItAndDarkensTheTheme() {
        setScreen {
            ThemeSettingRoute(rememberNavController())
            // Shows a text that reflects the current palette, so the test can see the theme
            // switch.
            Text(if (MaterialTheme.colors.isLight) "light colors" else "dark colors")
        }
        compose.onNodeWithText("light colors").assertExists()
        compose.onNodeWithText("Dark").performClick()
        // The theme follows the stored row, so the test waits for the write before looking for
        // dark colors.
        compose.waitUntil { store.row.value.theme == "dark" }
        compose.onNodeWithText("dark colors").assertExists()
    }

    @Test
    fun pickingALocaleStoresItAndAppliesItToTheResources() {
        lateinit var context: Context
        setScreen {
            LocaleSettingRoute(rememberNavController())
            // Captures the composition's context, whose resources are checked after the change.
            context = LocalContext.current
        }
        compose.onNodeWithText("Español").performClick()
        compose.waitUntil { store.row.value.locale == "es" }
        // The resources change after the store does, so this needs its own wait.
        compose.waitUntil { context.resources.configuration.locales[0].language == "es" }
        // The theme keeping its value shows the locale pick wrote only its own field.
        assertEquals("light", store.row.value.theme)
    }

    @Test
    fun pickingASearchEngineStoresIt() {
        setScreen { SearchEngineSettingRoute(rememberNavController()) }
        compose.onNodeWithText("Bing").performClick()
        compose.waitUntil { store.row.value.searchEngine == "Bing" }
        // The locale keeping its value shows the search engine pick wrote only its own field.
        assertEquals("en", store.row.value.locale)
    }

    @Test
    fun privacyRouteShowsThePolicy() {
        setScreen { PrivacySettingRoute(rememberNavController()) }
        compose.onNodeWithText("Privacy policy").assertExists()
    }

    @Test
    fun adTestRouteListsTheProvidersOfTheRawConfig() {
        setScreen { AdTestRoute(rememberNavController()) }
        compose.onNodeWithText("AppLovin").assertExists()
    }

    @Test
    fun helpPagerReachesItsEndAndStoresTheFlag() {
        setScreen {
            // Provides an AnalyticsLogger on the current context as the log event API for the help
            // route.
            CompositionLocalProvider(LogEventApiLocal.LocalLogEventApi provides AnalyticsLogger(LocalContext.current)) {
                HelpRoute(rememberNavController())
            }
        }
        // Three Next clicks, each followed by waitForIdle, so the pager settles before the next
        // click.
        repeat(3) { compose.onNodeWithText("Next").performClick(); compose.waitForIdle() }
        // Reaching the last page must set isShowHelp in the proxied state row.
        compose.waitUntil { stateRow.value!!.isShowHelp }
        compose.onNodeWithText("Get started").assertExists()
    }

    @Test
    fun purchaseScreenShowsBeforeThePlansLoad() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Firebase is started by hand with fixed test options before the screen is composed.
        FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        var closed = false
        // The screen gets true and empty plan lists, and only the close callback is recorded.
        setScreen { PurchaseScreen(true, emptyList(), emptyList(), { _, _ -> }, {}, { closed = true }) }
        compose.onNodeWithText("Start Free Trial").performClick()
        compose.onNodeWithText("Privacy policy").assertExists()
        // Tapping the trial button before any plans are loaded must leave the screen open.
        assertEquals(false, closed)
    }

    @Test
    fun flippingASwitchStoresItsOwnFieldAndTheHiddenMenuOpensTheAdTest() {
        // Sets up the test WorkManager, so any WorkManager use from the settings screen finds an
        // instance.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        setScreen {
            val nav = rememberNavController()
            val scope = rememberCoroutineScope()
            CompositionLocalProvider(LogEventApiLocal.LocalLogEventApi provides AnalyticsLogger(LocalContext.current)) {
                // A two-destination graph: the settings route, and a stub adTest destination whose
                // text proves navigation happened.
                NavHost(nav, "appSetting") {
                    composable("appSetting") { entry ->
                        CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
                            AppSettingRoute(AppNavActions(nav), nav, scope, entry)
                        }
                    }
                    composable("adTest") { Text("ad test screen") }
                }
            }
        }
        // The row may be off screen, so the list is scrolled to it first. The switch is the
        // toggleable node whose parent holds the label.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Wi-Fi only"))
        compose.onNode(isToggleable() and hasParent(hasText("Wi-Fi only"))).performClick()
        // Waits until the flip has been written to the in-memory row.
        compose.waitUntil { !store.row.value.wifiOnly }
        // Comparing the whole row checks that the switch changed only its own field.
        assertEquals(AppSettingItem(locale = "en", theme = "light", wifiOnly = false), store.row.value)
        // Five taps on About, scrolling it back into view before each one, are what make the Ad
        // test entry reachable.
        repeat(5) { compose.onNode(hasScrollAction()).performScrollToNode(hasText("About")); compose.onNodeWithText("About").performClick() }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Ad test"))
        // Tapping the entry must navigate to the adTest destination in the graph above.
        compose.onNodeWithText("Ad test").performClick()
        compose.onNodeWithText("ad test screen").assertExists()
    }
}
