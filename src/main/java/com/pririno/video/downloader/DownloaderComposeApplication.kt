package com.pririno.video.downloader

import android.app.Application
import androidx.work.Configuration

/**
 * The application. WorkManager starts on demand and takes its configuration from here.
 */
class DownloaderComposeApplication : Application(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
