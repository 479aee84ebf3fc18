/*
 * Gives a Firebase messaging service a Hilt component and injects it when the service is created.
 * generatedComponent() builds one ServiceComponentManager per service, using double-checked
 * locking on the volatile field and componentLock. onCreate() casts that component to
 * PushServiceInjector and passes this service in before calling super.onCreate(), so injection
 * finishes first.
 */
package app.push.hilt;

import com.pririno.app.push.DownloaderFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectedMessagingService extends FirebaseMessagingService implements GeneratedComponentManager {
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // Creates the component manager lazily, once.
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock, so two threads that both saw null create only one
                // manager.
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injects the service only on the first call.
        if (!injected) {
            injected = true;
            PushServiceInjector entryPoint = (PushServiceInjector) generatedComponent();
            entryPoint.injectService((DownloaderFirebaseMessagingService) this);
        }

        super.onCreate();
    }
}
