package app.di

import app.settingsstore.SettingsStore
import com.pririno.video.downloader.DownloaderComposeApplication
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.internal.GeneratedComponent
import di.CoreEntryPoint

/**
 * The application-level component as the Hilt runtime sees it: EntryPointAccessors and
 * ServiceComponentManager cast it to the entry points below, which hand out what the four
 * abstract methods build.
 */
abstract class ComponentBase : GeneratedComponent,
    CoreEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint {

    /**
     * Sets the application's injected fields.
     */
    abstract fun inject(application: DownloaderComposeApplication)

    abstract fun provideSettingsStore(): SettingsStore

    abstract fun provideServiceComponentBuilder(): ServiceComponentBuilder

    abstract fun provideRetainedComponentBuilder(): ActivityRetainedComponentBuilder

    override fun contextWrapper(): SettingsStore = provideSettingsStore()

    override fun serviceComponentBuilder(): ServiceComponentBuilder = provideServiceComponentBuilder()

    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder = provideRetainedComponentBuilder()
}
