package app.di

import android.app.Service
import app.push.hilt.PushServiceInjector
import com.pririno.app.push.DownloaderFirebaseMessagingService
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ServiceComponentBuilder

/**
 * Builds the component of one service; ServiceComponentManager asks the application's component
 * for a new builder each time a service is created.
 */
class ServiceBuilder(val component: AppComponent) : ServiceComponentBuilder {

    var service: Service? = null

    override fun service(service: Service): ServiceComponentBuilder {
        this.service = service
        return this
    }

    override fun build(): ServiceComponent {
        // The service is a required input, as in every component builder.
        checkNotNull(service) { "${Service::class.java.canonicalName} must be set" }
        return ServiceComponentImpl(component)
    }

    /**
     * Injects the push service's fields from the application's providers.
     */
    class ServiceComponentImpl(val component: AppComponent) : ServiceComponent, PushServiceInjector {
        override fun injectService(service: DownloaderFirebaseMessagingService) {
            service.logEventApi = component.analyticsLoggerProvider.get()
            service.appScope = component.appScopeProvider.get()
            service.appSettingRepository = component.appSettingRepositoryProvider.get()
        }
    }
}
