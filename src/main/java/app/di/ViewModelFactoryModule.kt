/*
 * Maps each view model's fully qualified class name to a provider that builds a fresh instance
 * from the dependencies held by an AppComponent. A lookup goes from the map returned by
 * getViewModelMap to one of the SwitchingProvider fields. That field's integer id picks a branch
 * in SwitchingProvider.get, which calls the view model's constructor. Dependencies come from the
 * component's providers, the application comes through ApplicationContextModule, and tab
 * repositories come from provideRepository, which reaches the database through the same component.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.pririno.app.ad_test.AdTestViewModel
import com.pririno.app.billing.ui.PurchaseViewModel
import com.pririno.app.bookmarks.BookmarksViewModel
import com.pririno.app.data.AppDatabase
import com.pririno.app.downloadercompose.ui.app.EvreDorViewModel
import com.pririno.app.downloadercompose.ui.app.DownloadComposeViewModel
import com.pririno.app.downloadercompose.ui.appSetting.AppSettingsViewModel
import com.pririno.app.downloadercompose.ui.appSetting.help.HelpViewModel
import com.pririno.app.downloadercompose.ui.appSetting.locale.LocaleViewModel
import com.pririno.app.downloadercompose.ui.appSetting.searchEngine.SearchEngineViewModel
import com.pririno.app.downloadercompose.ui.appSetting.theme.ThemeViewModel
import com.pririno.app.downloadercompose.ui.browser.BrowserViewModel
import com.pririno.app.filemanager.DownloadFile.FileManagerViewModel
import com.pririno.app.filemanager.FileManagerTabsViewModel
import com.pririno.app.filemanager.LocalFile.LocalFileViewModel
import com.pririno.app.filemanager.privateFile.PrivateFileViewModel
import com.pririno.app.filemanager.privateFile.PwdSettingViewModel
import com.pririno.app.imageviewer.ImageViewerViewModel
import com.pririno.app.torrevik.viewmodel.MainScreenViewModel
import com.pririno.app.torrevik.viewmodel.ResolutionViewModel
import com.pririno.app.torrevik.viewmodel.TabsViewModel
import app.tabs.db.TabRepository
import com.pririno.app.videoplayer.VideoPlayerViewModel
import com.google.common.collect.ImmutableMap
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory
import dispatcher.DispatcherModule
import java.util.Objects
import javax.inject.Provider

/**
 * appComponent is a public property because provideRepository reads the database provider through
 * it. Adding a view model means keeping four things in step: a new id, a field, a map entry and a
 * branch in SwitchingProvider.get.
 */
class ViewModelFactoryModule(
    val appComponent: AppComponent,
    componentBuilder: ComponentBuilder
): ViewModelModuleBase() {

    /**
     * Ids 0 to 20 are each used once, and the id alone decides what a provider builds. Two fields
     * sharing an id would make both map keys build the same view model.
     */
    var adTestViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 0)
    var appSettingsViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 1)
    var bookmarksViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 2)
    var browserViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 3)
    var evreDorViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 4)
    var downloadComposeViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 5)
    var fileManagerTabsViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 6)
    var fileManagerViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 7)
    var helpViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 8)
    var imageViewerViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 9)
    var localFileViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 10)
    var localeViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 11)
    var mainScreenViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 12)
    var privateFileViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 13)
    var purchaseViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 14)
    var pwdSettingViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 15)
    var resolutionViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 16)
    var searchEngineViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 17)
    var tabsViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 18)
    var themeViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 19)
    var videoPlayerViewModelProvider: SwitchingProvider<ViewModel> = SwitchingProvider(appComponent, this, 20)

    /**
     * Builds a new map on every call from the fields' current values, so a provider assigned into
     * one of these var fields appears in later maps. The expected size of 21 matches the 21
     * entries and only presizes the builder. Guava's build throws IllegalArgumentException if a
     * key was put twice. Example: the key for BookmarksViewModel gives bookmarksViewModelProvider,
     * whose id 2 builds BookmarksViewModel with the bookmark repository.
     */
    override fun getViewModelMap(): Map<String, Provider<ViewModel>> {
        val builder = ImmutableMap.builderWithExpectedSize<String, Provider<ViewModel>>(21)
        // Keys are the fully qualified names of the classes their providers build, so a lookup by
        // simple name, or by any name spelled differently, finds no entry.
        builder.put("com.pririno.app.ad_test.AdTestViewModel", adTestViewModelProvider)
        builder.put("com.pririno.app.downloadercompose.ui.appSetting.AppSettingsViewModel", appSettingsViewModelProvider)
        builder.put("com.pririno.app.bookmarks.BookmarksViewModel", bookmarksViewModelProvider)
        builder.put("com.pririno.app.downloadercompose.ui.browser.BrowserViewModel", browserViewModelProvider)
        builder.put("com.pririno.app.downloadercompose.ui.app.EvreDorViewModel", evreDorViewModelProvider)
        builder.put("com.pririno.app.downloadercompose.ui.app.DownloadComposeViewModel", downloadComposeViewModelProvider)
        builder.put("com.pririno.app.filemanager.FileManagerTabsViewModel", fileManagerTabsViewModelProvider)
        builder.put("com.pririno.app.filemanager.DownloadFile.FileManagerViewModel", fileManagerViewModelProvider)
        builder.put("com.pririno.app.downloadercompose.ui.appSetting.help.HelpViewModel", helpViewModelProvider)
        builder.put("com.pririno.app.imageviewer.ImageViewerViewModel", imageViewerViewModelProvider)
        builder.put("com.pririno.app.filemanager.LocalFile.LocalFileViewModel", localFileViewModelProvider)
        builder.put("com.pririno.app.downloadercompose.ui.appSetting.locale.LocaleViewModel", localeViewModelProvider)
        builder.put("com.pririno.app.torrevik.viewmodel.MainScreenViewModel", mainScreenViewModelProvider)
        builder.put("com.pririno.app.filemanager.privateFile.PrivateFileViewModel", privateFileViewModelProvider)
        builder.put("com.pririno.app.billing.ui.PurchaseViewModel", purchaseViewModelProvider)
        builder.put("com.pririno.app.filemanager.privateFile.PwdSettingViewModel", pwdSettingViewModelProvider)
        builder.put("com.pririno.app.torrevik.viewmodel.ResolutionViewModel", resolutionViewModelProvider)
        builder.put("com.pririno.app.downloadercompose.ui.appSetting.searchEngine.SearchEngineViewModel", searchEngineViewModelProvider)
        builder.put("com.pririno.app.torrevik.viewmodel.TabsViewModel", tabsViewModelProvider)
        builder.put("com.pririno.app.downloadercompose.ui.appSetting.theme.ThemeViewModel", themeViewModelProvider)
        builder.put("com.pririno.app.videoplayer.VideoPlayerViewModel", videoPlayerViewModelProvider)
        return builder.build()
    }

    companion object {
        /**
         * Builds a new tab repository on the tab DAO of the app database.
         */
        @JvmStatic
        fun provideRepository(component: ViewModelFactoryModule): TabRepository {
            // The database is taken from the component's provider on every call, and a new
            // TabRepository is built each time. As a result, ids 5, 12 and 18 each receive their
            // own repository rather than sharing one.
            val database: AppDatabase = component.appComponent.databaseProvider.get()
            // If tabDao returns null this throws NullPointerException with the given message, so
            // null never reaches the TabRepository constructor.
            val tabDao = Objects.requireNonNull(database.tabDao(), "Cannot return null from a non-@Nullable @Provides method")
            // The dispatcher comes from a static DispatcherModule call, not from the component.
            return TabRepository(tabDao, DispatcherModule.provideDispatcher())
        }
    }

    /**
     * Creates the view model selected by [id] on each call to [get].
     */
    class SwitchingProvider<T>(
        val appComponent: AppComponent,
        val component: ViewModelFactoryModule,
        val id: Int
    ) : Provider<T> {

        /**
         * T is erased at run time, so these casts check nothing here. A caller that declares T as
         * an unrelated type gets a ClassCastException only where it uses the result.
         */
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // Nothing is cached: every call to get runs the constructor again and calls get on
            // each needed provider afresh.
            return when (id) {
                // The application is obtained through Hilt's ApplicationContextModule factory from
                // the component's module. The same call is used for ids 0, 6, 7, 10, 13 and 20.
                0 -> AdTestViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)) as T
                1 -> AppSettingsViewModel(appComponent.settingsRepositoryProvider.get(), appComponent.subscriptionRepositoryProvider.get(), appComponent.sharedRepositoryProvider.get()) as T
                2 -> BookmarksViewModel(appComponent.bookmarkRepositoryProvider.get()) as T
                3 -> BrowserViewModel(appComponent.downloadRepositoryProvider.get(), appComponent.sharedRepositoryProvider.get()) as T
                4 -> EvreDorViewModel(appComponent.appPreferencesProvider.get()) as T
                // provideRepository receives this module through component, not appComponent,
                // because it reaches the database via component.appComponent.
                5 -> DownloadComposeViewModel(appComponent.downloadRepositoryProvider.get(), appComponent.appPreferencesProvider.get(), ViewModelFactoryModule.provideRepository(component)) as T
                6 -> FileManagerTabsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.appPreferencesProvider.get()) as T
                // This branch has five dependencies: the application plus the download, settings,
                // shared and preferences sources.
                7 -> FileManagerViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.downloadRepositoryProvider.get(), appComponent.settingsRepositoryProvider.get(), appComponent.sharedRepositoryProvider.get(), appComponent.appPreferencesProvider.get()) as T
                8 -> HelpViewModel(appComponent.appPreferencesProvider.get()) as T
                9 -> ImageViewerViewModel(appComponent.downloadRepositoryProvider.get(), appComponent.appPreferencesProvider.get()) as T
                10 -> LocalFileViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule)) as T
                11 -> LocaleViewModel(appComponent.settingsRepositoryProvider.get()) as T
                // This is the largest dependency set, eight arguments. mainScreenStateProvider and
                // mainScreenRepositoryProvider are used by no other branch, and the tab repository
                // is built fresh for this instance.
                12 -> MainScreenViewModel(appComponent.settingsRepositoryProvider.get(), appComponent.downloadRepositoryProvider.get(), appComponent.appPreferencesProvider.get(), appComponent.sharedRepositoryProvider.get(), ViewModelFactoryModule.provideRepository(component), appComponent.bookmarkRepositoryProvider.get(),
                    appComponent.mainScreenStateProvider.get(), appComponent.mainScreenRepositoryProvider.get()) as T
                13 -> PrivateFileViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.appPreferencesProvider.get(), appComponent.downloadRepositoryProvider.get(), appComponent.sharedRepositoryProvider.get()) as T
                // This is the only branch that reads billingRepositoryProvider. It shares
                // subscriptionRepositoryProvider with id 1.
                14 -> PurchaseViewModel(appComponent.billingRepositoryProvider.get(), appComponent.subscriptionRepositoryProvider.get()) as T
                15 -> PwdSettingViewModel(appComponent.appPreferencesProvider.get()) as T
                16 -> ResolutionViewModel(appComponent.appPreferencesProvider.get(), appComponent.downloadRepositoryProvider.get()) as T
                17 -> SearchEngineViewModel(appComponent.settingsRepositoryProvider.get()) as T
                // Tabs get a fresh TabRepository, separate from the ones built for ids 5 and 12 by
                // their own calls.
                18 -> TabsViewModel(ViewModelFactoryModule.provideRepository(component)) as T
                19 -> ThemeViewModel(appComponent.settingsRepositoryProvider.get()) as T
                // 20 is the highest id in use. Any other value, for example 21 or -1, falls to the
                // else branch and throws an AssertionError carrying that id.
                20 -> VideoPlayerViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponent.applicationContextModule), appComponent.downloadRepositoryProvider.get(), appComponent.appPreferencesProvider.get()) as T
                else -> throw AssertionError(id)
            }
        }
    }

}
