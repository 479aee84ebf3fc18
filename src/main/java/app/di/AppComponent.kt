package app.di

import android.content.Context
import android.content.Intent
import androidx.room.MultiInstanceInvalidationService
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
import org.chromium.net.CronetEngine
import org.chromium.net.impl.JavaCronetProvider
import p4.x_2
import java.util.Objects

class AppComponent(val appModule: hk.a_2) : ComponentBase() {

    /**
     * Lets providers built in init receive this component.
     */
    val component: AppComponent = this

    lateinit var databaseProvider: nk.a_2<AppDatabase>

    lateinit var appSettingRepositoryProvider: nk.a_2<AppSettingRepository>

    lateinit var taskRepositoryProvider: nk.a_2<FileRepository>

    lateinit var recordRepositoryProvider: nk.a_2<AppStateRepository>

    lateinit var cronetEngineProvider: nk.a_2<CronetEngine>

    lateinit var networkProvider: nk.a_2<DownloadContract>

    lateinit var downloadClientProvider: nk.a_2<HlsParser>

    lateinit var downloadStarterProvider: nk.a_2<DashXml>

    lateinit var workerFactoryProvider: nk.a_2<Any>

    lateinit var storageProvider: nk.a_2<StorageManager>

    lateinit var dataRepositoryProvider: nk.a_2<BillingRepository>

    lateinit var historyProvider: nk.a_2<PlayBillingApi>

    lateinit var mediaProvider: nk.a_2<BillingManager>

    lateinit var fileRepositoryProvider: nk.a_2<BookmarkRepository>

    lateinit var webProvider: nk.a_2<AnalyticsLogger>

    lateinit var videoProvider: nk.a_2<RemoteConfigProvider>

    lateinit var proxyProvider: nk.a_2<Downloader>

    lateinit var cacheProvider: nk.a_2<HistoryWebsiteRepository>

    init {

        // ServiceProvider reads component fields only inside get(), so the order of these
        // assignments does not matter as long as nothing calls get() before init finishes; a
        // lateinit field read before assignment throws.
        this.databaseProvider = jk.a_2.a(ServiceProvider(component, 1))
        this.appSettingRepositoryProvider = jk.a_2.a(ServiceProvider(component, 0))
        this.taskRepositoryProvider = jk.a_2.a(ServiceProvider(component, 3))
        this.recordRepositoryProvider = jk.a_2.a(ServiceProvider(component, 4))
        this.cronetEngineProvider = jk.a_2.a(ServiceProvider(component, 6))
        this.networkProvider = jk.a_2.a(ServiceProvider(component, 5))
        this.downloadClientProvider = jk.a_2.a(ServiceProvider(component, 7))
        this.downloadStarterProvider = jk.a_2.a(ServiceProvider(component, 8))
        // Wrap in a single-check provider unless the provider is already scoped.
        val workerFactory: nk.a_2<Any> = ServiceProvider(component, 2)
        this.workerFactoryProvider =
            if (workerFactory !is jk.b_2<*> && workerFactory !is jk.a_2<*>) jk.b_2(workerFactory) else workerFactory
        this.storageProvider = jk.a_2.a(ServiceProvider(component, 9))
        this.dataRepositoryProvider = jk.a_2.a(ServiceProvider(component, 12))
        this.historyProvider = jk.a_2.a(ServiceProvider(component, 11))
        this.mediaProvider = jk.a_2.a(ServiceProvider(component, 10))
        this.fileRepositoryProvider = jk.a_2.a(ServiceProvider(component, 13))
        this.webProvider = jk.a_2.a(ServiceProvider(component, 14))
        this.videoProvider = jk.a_2.a(ServiceProvider(component, 15))
        this.proxyProvider = jk.a_2.a(ServiceProvider(component, 16))
        this.cacheProvider = jk.a_2.a(ServiceProvider(component, 17))
    }

    override fun inject(application: DownloaderComposeApplication) {
        // The key is DownloadWorker's fully qualified class name, so it must change whenever that
        // class is renamed or moved.
        application.workerFactory = v3.a_2(
            ee.v_2.i(
                "com.pririno.app.downloadservice.DownloadWorker",
                workerFactoryProvider
            )
        )
    }

    override fun provideSettingsStore(): SettingsStore {
        // Builds a new SettingsStore on every call, around whatever repository the provider
        // returns.
        return SettingsStore(appSettingRepositoryProvider.get())
    }

    override fun provideNotifier(): fk.c_2 {
        // A new builder holding this component is returned on every call.
        return ServiceBuilder(component)
    }

    override fun provideDownloadRequester(): fk.b_2 {
        return RetainedBuilder(component)
    }

    class ServiceProvider<T>(
        val component: AppComponent,
        val id: Int
    ) : nk.a_2<T> {
        @Suppress("UNCHECKED_CAST")
        override fun get(): T {
            // Each id must match the one used in init for the matching field; an id with no branch
            // throws AssertionError.
            when (id) {
                0 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.appSettingDao()
                    // Throws NullPointerException with this message if the DAO is null, instead of
                    // passing null into the repository.
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = v3.c_2.a()
                    return AppSettingRepository(dao, dispatcher) as T
                }

                1 -> {
                    val context = j7.r_2.b(component.appModule)
                    var database = AppDatabase.instance
                    // Build the database only once, under the companion's lock.
                    if (database == null) {
                        synchronized(AppDatabase) {
                            // Re-read inside the lock: another thread may have built the database
                            // while this one waited, and building twice would create a second
                            // instance.
                            database = AppDatabase.instance
                            if (database == null) {
                                val builder = x_2.a(context, AppDatabase::class.java, "downloader-compose-db")
                                builder.d.add(DefaultSettingsCallback())
                                builder.m = false
                                builder.n = true
                                // The invalidation service intent is only created when builder.c
                                // is set; otherwise null is stored.
                                val intent: Intent? = if (builder.c != null) {
                                    Intent(builder.a, MultiInstanceInvalidationService::class.java)
                                } else {
                                    null
                                }
                                builder.l_4 = intent
                                database = builder.b() as AppDatabase
                                // Published before the lock is released, so later callers return
                                // at the first null check without locking.
                                AppDatabase.instance = database
                            }
                        }
                    }
                    return database as T
                }

                // A new factory object per get(); each worker it creates pulls its dependencies
                // from the providers at creation time, not when the factory was made.
                2 -> return object : v3.b_2 {
                    override fun a(context: Context, parameters: WorkerParameters): androidx.work.c_2 {
                        return DownloadWorker(
                            context,
                            parameters,
                            component.taskRepositoryProvider.get(),
                            component.appSettingRepositoryProvider.get(),
                            component.recordRepositoryProvider.get(),
                            component.networkProvider.get(),
                            component.downloadClientProvider.get(),
                            component.downloadStarterProvider.get()
                        )
                    }
                } as T

                3 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.fileDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = v3.c_2.a()
                    return FileRepository(dao, dispatcher) as T
                }

                4 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.appStateDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = v3.c_2.a()
                    return AppStateRepository(dao, dispatcher) as T
                }

                5 -> return CronetDownloadExecutor(
                    component.cronetEngineProvider.get()
                ) as T

                6 -> {
                    val context = j7.r_2.b(component.appModule)
                    // Falls back to the Java Cronet provider when the native one is unavailable.
                    val engine: CronetEngine = try {
                        val task: Task<Void> = CronetProviderInstaller.installProvider(context)
                        // Tasks.await blocks until the install task finishes and throws when
                        // called on the main thread; that throw is caught below, so a main-thread
                        // call always ends with the Java provider.
                        Tasks.await(task)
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

                7 -> return HlsParser(
                    component.cronetEngineProvider.get(),
                    component.taskRepositoryProvider.get()
                ) as T

                8 -> return DashXml(
                    component.cronetEngineProvider.get(),
                    component.taskRepositoryProvider.get()
                ) as T

                9 -> {
                    val context = j7.r_2.b(component.appModule)
                    val scope = f7.i_2.a()
                    return StorageManager(context, scope) as T
                }

                // Chain: BillingManager needs PlayBillingApi (id 11), which needs
                // BillingRepository (id 12), which needs the database (id 1).
                10 -> return BillingManager(
                    component.historyProvider.get()
                ) as T

                11 -> return PlayBillingApi(
                    j7.r_2.b(component.appModule),
                    component.dataRepositoryProvider.get()
                ) as T

                12 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.billingDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = v3.c_2.a()
                    return BillingRepository(dao, dispatcher) as T
                }

                13 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.bookmarkDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = v3.c_2.a()
                    return BookmarkRepository(dao, dispatcher) as T
                }

                14 -> {
                    val context = j7.r_2.b(component.appModule)
                    return AnalyticsLogger(context) as T
                }

                15 -> return RemoteConfigProvider(
                    j7.r_2.b(component.appModule)
                ) as T

                16 -> {
                    val context = j7.r_2.b(component.appModule)
                    val dispatcher = v3.c_2.a()
                    // The same FileRepository provider also feeds HlsParser, DashXml and
                    // DownloadWorker.
                    val fileRepository = component.taskRepositoryProvider.get()
                    return Downloader(context, dispatcher, fileRepository) as T
                }

                17 -> {
                    val database = component.databaseProvider.get()
                    val dao = database.historyWebsiteDao()
                    Objects.requireNonNull(dao, "Cannot return null from a non-@Nullable @Provides method")
                    val dispatcher = v3.c_2.a()
                    return HistoryWebsiteRepository(dao, dispatcher) as T
                }

                else -> throw AssertionError(id)
            }
        }
    }

}
