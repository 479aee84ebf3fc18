/*
 * Fills eight MainActivity fields, each from one provider of the AppComponent that the activity's
 * component holds, so every activity built through RetainedBuilder gets the same app-level
 * sources.
 */
package app.di

import com.pririno.video.downloader.MainActivity

/**
 * Injects MainActivity's fields from the application's providers.
 */
fun RetainedBuilder.ActivityComponentImpl.injectMainActivity(activity: MainActivity) {
    // Each field takes whatever its provider's get() returns when injection runs; which provider
    // feeds which field is decided only by these lines.
    activity.firebaseService = component.storageProvider.get()
    activity.appStateRepository = component.appStateRepositoryProvider.get()
    activity.playBillingStarter = component.mediaProvider.get()
    activity.billingRepository = component.dataRepositoryProvider.get()
    activity.bookmarkRepository = component.bookmarkRepositoryProvider.get()
    activity.logEventApi = component.analyticsLoggerProvider.get()
    activity.remoteConfigApi = component.videoProvider.get()
    activity.appSettingRepository = component.appSettingRepositoryProvider.get()
}
