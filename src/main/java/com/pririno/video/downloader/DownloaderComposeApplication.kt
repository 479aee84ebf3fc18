package com.pririno.video.downloader

import com.google.firebase.FirebaseApp
import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import app.di.AppComponent
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The application: owns the app's component (the hand-written DI of app.di) and hands
 * WorkManager, which starts on demand, a configuration with the component's worker factory.
 */
class DownloaderComposeApplication : Application(), Configuration.Provider, GeneratedComponentManager<Any> {

    /**
     * Built on first use, so whatever asks before onCreate already finds it.
     */
    val component: AppComponent by lazy { AppComponent(ApplicationContextModule(this)) }

    lateinit var workerFactory: HiltWorkerFactory

    override fun onCreate() {
        // Injected before super.onCreate, so the worker factory is set before anything can start
        // WorkManager.
        component.inject(this)
        super.onCreate()
        // Firebase starts from the app's own resources (google-services values); a no-op when its
        // init provider already ran.
        FirebaseApp.initializeApp(this)
    }

    override fun generatedComponent(): Any = component

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
