/*
 * Builds and holds the application-wide dependencies as providers, creating each object lazily on
 * first request. The init block wraps a ServiceProvider for each numeric id, and
 * ServiceProvider.get switches on that id to construct the object, pulling its own dependencies
 * back out of this component's provider fields. Most providers are DoubleCheck-wrapped, so one
 * instance per component is built and reused; the worker factory uses SingleCheck instead. Every
 * field must be assigned in init before any get call, because the branches read the fields only
 * when get runs. The component also installs the WorkManager worker factory into the application
 * and hands out builders for child components.
 */
package app.di

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.room.Room
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import app.analytics2.AnalyticsLogger
import app.appstate.AppStateRepository
import app.billing.PlayBillingApi
import app.billing.data.BillingRepository
import app.billing.manager.BillingManager
import app.bookmark.BookmarkRepository
import app.data.file.FileRepository
import app.dash.DashXml
import app.dash.HlsParser
import app.download.DownloadContract
import app.download.Downloader
import app.download.cronet.CronetDownloadExecutor
import app.history.HistoryWebsiteRepository
import app.remoteconfig.RemoteConfigProvider
import app.setting.AppSettingRepository
import app.settingsstore.SettingsStore
import app.storage.StorageManager
import com.pririno.app.data.AppDatabase
import com.pririno.app.data.DefaultSettingsCallback
import com.pririno.app.downloadservice.DownloadWorker
import com.pririno.video.downloader.DownloaderComposeApplication
import com.google.android.gms.net.CronetProviderInstaller
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.common.collect.ImmutableMap
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.DoubleCheck
import dagger.internal.SingleCheck
import dispatcher.DispatcherModule
import kotlinx.coroutines.CoroutineScope
import org.chromium.net.CronetEngine
import org.chromium.net.impl.JavaCronetProvider
import java.util.Objects
import javax.inject.Provider

/**
 * Each AppComponent keeps its own DoubleCheck caches, so two components would build separate
 * repositories, though both would share the same AppDatabase through its static instance.
 */
class AppComponent(val appModule: ApplicationContextModule) : ComponentBase() {

    /**
     * Passed to every ServiceProvider so a branch can reach sibling provider fields when its
     * object needs another dependency.
     */
    val component: AppComponent = this

    /**
     * Every provider field is lateinit and assigned once in init; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var databaseProvider: Provider<AppDatabase>

    lateinit var appSettingRepositoryProvider: Provider<AppSettingRepository>

    lateinit var fileRepositoryProvider: Provider<FileRepository>

    lateinit var appStateRepositoryProvider: Provider<AppStateRepository>

    lateinit var cronetEngineProvider: Provider<CronetEngine>

    lateinit var downloadContractProvider: Provider<DownloadContract>

    lateinit var hlsParserProvider: Provider<HlsParser>

    lateinit var dashXmlProvider: Provider<DashXml>

    lateinit var workerFactoryProvider: Provider<WorkerAssistedFactory<out ListenableWorker>>

    lateinit var storageProvider: Provider<StorageManager>

    lateinit var dataRepositoryProvider: Provider<BillingRepository>

    lateinit var historyProvider: Provider<PlayBillingApi>

    lateinit var mediaProvider: Provider<BillingManager>

    lateinit var bookmarkRepositoryProvider: Provider<BookmarkRepository>

    lateinit var analyticsLoggerProvider: Provider<AnalyticsLogger>

    lateinit var videoProvider: Provider<RemoteConfigProvider>

    lateinit var downloaderProvider: Provider<Downloader>

    lateinit var historyWebsiteRepositoryProvider: Provider<HistoryWebsiteRepository>

    lateinit var appScopeProvider: Provider<CoroutineScope>

    // The names under which the view-model component (ViewModelFactoryModule) reads the same
    // module and providers.
    val applicationContextModule: ApplicationContextModule get() = appModule
    val settingsRepositoryProvider: Provider<AppSettingRepository> get() = appSettingRepositoryProvider
    val subscriptionRepositoryProvider: Provider<BillingRepository> get() = dataRepositoryProvider
    val sharedRepositoryProvider: Provider<Downloader> get() = downloaderProvider
    val downloadRepositoryProvider: Provider<FileRepository> get() = fileRepositoryProvider
    val appPreferencesProvider: Provider<AppStateRepository> get() = appStateRepositoryProvider
    val mainScreenStateProvider: Provider<HistoryWebsiteRepository> get() = historyWebsiteRepositoryProvider
    val mainScreenRepositoryProvider: Provider<AnalyticsLogger> get() = analyticsLoggerProvider
    /**
     * Despite its name, this alias returns the PlayBillingApi provider held in historyProvider,
     * not the BillingRepository one.
     */
    val billingRepositoryProvider: Provider<PlayBillingApi> get() = historyProvider

    init {

        // DoubleCheck caches the first result and locks while building it, so each branch runs
        // once per component; the id picks the branch in ServiceProvider.get, and the assignment
        // order here is free because branches read fields only when get runs.
        this.databaseProvider = DoubleCheck.provider(ServiceProvider(component, 1))
        this.appSettingRepositoryProvider = DoubleCheck.provider(ServiceProvider(component, 0))
        this.fileRepositoryProvider = DoubleCheck.provider(ServiceProvider(component, 3))
        this.appStateRepositoryProvider = DoubleCheck.provider(ServiceProvider(component, 4))
        this.cronetEngineProvider = DoubleCheck.provider(ServiceProvider(component, 6))
        this.downloadContractProvider = DoubleCheck.provider(ServiceProvider(component, 5))
        this.hlsParserProvider = DoubleCheck.provider(ServiceProvider(component, 7))
        this.dashXmlProvider = DoubleCheck.provider(ServiceProvider(component, 8))
        // Wrap in a single-check provider unless the provider is already scoped.
        val workerFactory: Provider<WorkerAssistedFactory<out ListenableWorker>> = ServiceProvider(component, 2)
        // A ServiceProvider is never a SingleCheck or DoubleCheck, so this always takes the
        // SingleCheck branch: the factory object is cached without locking, so concurrent first
        // calls may each build one, and each create call still makes a new DownloadWorker.
        this.workerFactoryProvider =
            if (workerFactory !is SingleCheck<*> && workerFactory !is DoubleCheck<*>) SingleCheck.provider(workerFactory) else workerFactory
        this.storageProvider = DoubleCheck.provider(ServiceProvider(component, 9))
        this.dataRepositoryProvider = DoubleCheck.provider(ServiceProvider(component, 12))
        this.historyProvider = DoubleCheck.provider(ServiceProvider(component, 11))
        this.mediaProvider = DoubleCheck.provider(ServiceProvider(component, 10))
        this.bookmarkRepositoryProvider = DoubleCheck.provider(ServiceProvider(component, 13))
        this.analyticsLoggerProvider = DoubleCheck.provider(ServiceProvider(component, 14))
        this.videoProvider = DoubleCheck.provider(ServiceProvider(component, 15))
        this.downloaderProvider = DoubleCheck.provider(ServiceProvider(component, 16))
        this.historyWebsiteRepositoryProvider = DoubleCheck.provider(ServiceProvider(component, 17))
        // The app scope backs StorageManager (id 9), and caching it gives every user one shared
        // scope.
        this.appScopeProvider = DoubleCheck.provider(ServiceProvider(component, 18))
    }

    override fun inject(application: DownloaderComposeApplication) {
        // Hilt's worker factory looks workers up by fully qualified class name, so this key must
        // match DownloadWorker's name or this assisted factory is not found for it.
        application.workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
            ImmutableMap.of(
                "com.pririno.app.downloadservice.DownloadWorker",
                workerFactoryProvider
            )
        )
    }

    override fun provideSettingsStore(): SettingsStore {
        // Builds a new SettingsStore on every call, but each one wraps the same cached
        // AppSettingRepository.
        return SettingsStore(appSettingRepositoryProvider.get())
    }

    override fun provideServiceComponentBuilder(): ServiceComponentBuilder {
        return ServiceBuilder(component)
    }

    override fun provideRetainedComponentBuilder(): ActivityRetainedComponentBuilder {
        return RetainedBuilder(component)
    }

    /**
     * Unscoped by itself: every get builds a new object for its id, so caching comes only from the
     * wrapper chosen in init; an id with no branch throws AssertionError carrying the id.
     */
    class ServiceProvider<T>(
        val component: AppComponent,
        val id: Int
    ) : Provider<T> {
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            when (id) {
                0 -> {
                    // Room DAO accessor; the null check turns a null DAO into a
                    // NullPointerException with the given message instead of passing null on, and
                    // each repository branch asks DispatcherModule for its dispatcher on every
                    // build.
                    val database = component.databaseProvider.get()
                    val dao = database.appSettingDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = DispatcherModule.provideDispatcher()
                    return AppSettingRepository(dao, dispatcher) as T
                }

                1 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule)
                    // Double-checked locking: the unlocked read skips the lock once built, and the
                    // second read inside synchronized stops two threads from each building a
                    // database. AppDatabase.instance is static, so a database stored there by
                    // other code is reused and the builder settings below are skipped.
                    var database = AppDatabase.instance
                    // Build the database only once, under the companion's lock.
                    if (database == null) {
                        synchronized(AppDatabase) {
                            database = AppDatabase.instance
                            if (database == null) {
                                // The name fixes the file Room stores the database in, so changing
                                // it starts from an empty database. fallbackToDestructiveMigration
                                // makes Room drop and recreate tables when no migration path
                                // exists between schema versions, losing stored data.
                                val builder = Room.databaseBuilder(context, AppDatabase::class.java, "downloader-compose-db")
                                builder.addCallback(DefaultSettingsCallback())
                                builder.fallbackToDestructiveMigration()
                                // The invalidation service intent is only created when the builder
                                // has a database name; otherwise null is stored.
                                builder.enableMultiInstanceInvalidation()
                                database = builder.build() as AppDatabase
                                AppDatabase.instance = database
                            }
                        }
                    }
                    return database as T
                }

                // The factory holds no state; each create pulls the repositories and parsers from
                // their DoubleCheck providers, so every worker shares the same instances, and the
                // Cronet engine is built at the first worker creation if nothing built it earlier.
                2 -> return object : WorkerAssistedFactory<ListenableWorker> {
                    override fun create(context: Context, parameters: WorkerParameters): ListenableWorker {
                        return DownloadWorker(
                            context,
                            parameters,
                            component.fileRepositoryProvider.get(),
                            component.appSettingRepositoryProvider.get(),
                            component.appStateRepositoryProvider.get(),
                            component.downloadContractProvider.get(),
                            component.hlsParserProvider.get(),
                            component.dashXmlProvider.get()
                        )
                    }
                } as T

                3 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.fileDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = DispatcherModule.provideDispatcher()
                    return FileRepository(dao, dispatcher) as T
                }

                4 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.appStateDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = DispatcherModule.provideDispatcher()
                    return AppStateRepository(dao, dispatcher) as T
                }

                // Bound as the DownloadContract; it shares the one cached CronetEngine with
                // HlsParser and DashXml.
                5 -> return CronetDownloadExecutor(
                    component.cronetEngineProvider.get()
                ) as T

                6 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule)
                    // Falls back to the Java Cronet provider when the native one is unavailable.
                    val engine: CronetEngine = try {
                        // Tasks.await blocks the calling thread until installation finishes and
                        // throws IllegalStateException when called on the main thread; any
                        // exception or error is caught below and falls back to the Java provider.
                        val task: Task<Void> = CronetProviderInstaller.installProvider(context)
                        Tasks.await(task)
                        // If installation finished without a provider being installed, the Java
                        // provider is used directly; all three paths set the same pinning-bypass
                        // option, so the engines are configured alike.
                        if (CronetProviderInstaller.isInstalled()) {
                            CronetEngine.Builder(context)
                                .enablePublicKeyPinningBypassForLocalTrustAnchors(true).build()
                        } else {
                            val builder = JavaCronetProvider(context).createBuilder()
                            builder.enablePublicKeyPinningBypassForLocalTrustAnchors(true).build()
                        }
                    } catch (e: Throwable) {
                        val builder = JavaCronetProvider(context).createBuilder()
                        builder.enablePublicKeyPinningBypassForLocalTrustAnchors(true).build()
                    }
                    Objects.requireNonNull(engine, "Cannot return null from a non-@Nullable @Provides method")
                    return engine as T
                }

                // Both parsers read through the shared engine and FileRepository, so whichever is
                // built first also triggers the engine install if it has not run yet.
                7 -> return HlsParser(
                    component.cronetEngineProvider.get(),
                    component.fileRepositoryProvider.get()
                ) as T

                8 -> return DashXml(
                    component.cronetEngineProvider.get(),
                    component.fileRepositoryProvider.get()
                ) as T

                9 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule)
                    // StorageManager runs under the cached application scope from id 18.
                    val scope = component.appScopeProvider.get()
                    return StorageManager(context, scope) as T
                }

                // Resolving this builds a chain: BillingManager needs PlayBillingApi (id 11),
                // which needs BillingRepository (id 12), which needs the database (id 1), each
                // created once per component.
                10 -> return BillingManager(
                    component.historyProvider.get()
                ) as T

                11 -> return PlayBillingApi(
                    ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule),
                    component.dataRepositoryProvider.get()
                ) as T

                12 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.billingDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = DispatcherModule.provideDispatcher()
                    return BillingRepository(dao, dispatcher) as T
                }

                13 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.bookmarkDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = DispatcherModule.provideDispatcher()
                    return BookmarkRepository(dao, dispatcher) as T
                }

                14 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule)
                    return AnalyticsLogger(context) as T
                }

                15 -> return RemoteConfigProvider(
                    ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule)
                ) as T

                16 -> {
                    val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.appModule)
                    val dispatcher = DispatcherModule.provideDispatcher()
                    val fileRepository = component.fileRepositoryProvider.get()
                    // Downloader shares the cached FileRepository with the worker and the parsers,
                    // and asks DispatcherModule for its dispatcher when built.
                    return Downloader(context, dispatcher, fileRepository) as T
                }

                17 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.historyWebsiteDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = DispatcherModule.provideDispatcher()
                    return HistoryWebsiteRepository(dao, dispatcher) as T
                }

                // Whatever provideAppScope returns is cached by DoubleCheck, so one scope lives as
                // long as the component.
                18 -> return DispatcherModule.provideAppScope() as T

                else -> throw AssertionError(id)
            }
        }
    }

}
