/*
 * Binds one boolean to a Consumer so that a single-target callback can pass that flag on. Kind
 * picks the receiver, and any kind other than 0 or 1 reaches the mute-icon call.
 */
package app.dispatch;

import com.smaato.sdk.core.util.fi.Consumer;

public final class BooleanConsumer implements Consumer {
    public final int kind;
    public final boolean flag;

    /**
     * Arguments come as flag then kind, the reverse of the field order.
     */
    public BooleanConsumer(boolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void accept(Object target) {
        switch (kind) {
            case 0: com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity.f(flag, (android.view.View) target); break;
            case 1: com.smaato.sdk.core.network.NetworkStateMonitor.a(flag, (com.smaato.sdk.core.network.NetworkStateMonitor.Callback) target); break;
            default: ((com.smaato.sdk.video.vast.vastplayer.VideoPlayerView) target).changeMuteIcon(flag); break;
        }
    }
}
