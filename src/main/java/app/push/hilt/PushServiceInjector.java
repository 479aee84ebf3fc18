/*
 * Entry point that the generated component is cast to, to inject the messaging service.
 */
package app.push.hilt;

import com.pririno.app.push.DownloaderFirebaseMessagingService;

public interface PushServiceInjector {
    void injectService(DownloaderFirebaseMessagingService service);
}
