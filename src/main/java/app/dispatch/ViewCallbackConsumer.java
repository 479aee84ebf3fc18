/*
 * Selects one of thirty actions by kind in accept. These cover cookie-sync stop, clearing or
 * reloading the browser presenter, viewability tracking, and DI registrations for the core,
 * open-measurement, video and player modules. They also cover interstitial and MRAID callbacks,
 * rich-media violations and VAST events. Each case casts the untyped target to its own type, so a
 * mismatch ends in ClassCastException. Instances hold only kind, and kind 29 and any unmatched
 * value take the default branch, which calls onAdClick.
 */
package app.dispatch;

import android.view.View;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdActivity$a;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class ViewCallbackConsumer implements Consumer {
    /**
     * Final, so a shared static instance never changes its action.
     */
    public final int kind;
    public ViewCallbackConsumer(int kind) { this.kind = kind; }

    public static final ViewCallbackConsumer nullBrowserRef = new ViewCallbackConsumer(1);
    public static final ViewCallbackConsumer reloadBrowser = new ViewCallbackConsumer(2);
    public static final ViewCallbackConsumer trackLoaded = new ViewCallbackConsumer(3);
    public static final ViewCallbackConsumer repositoryCallback = new ViewCallbackConsumer(4);
    public static final ViewCallbackConsumer viewModelCallback = new ViewCallbackConsumer(5);
    public static final ViewCallbackConsumer runnableRunner = new ViewCallbackConsumer(6);
    public static final ViewCallbackConsumer omPluginInit = new ViewCallbackConsumer(7);
    public static final ViewCallbackConsumer functionRunner = new ViewCallbackConsumer(8);
    public static final ViewCallbackConsumer imageButtonVisible = new ViewCallbackConsumer(9);
    public static final ViewCallbackConsumer interstitialDismiss = new ViewCallbackConsumer(10);
    public static final ViewCallbackConsumer interstitialCallback = new ViewCallbackConsumer(11);
    public static final ViewCallbackConsumer bridgeConsumer = new ViewCallbackConsumer(12);
    public static final ViewCallbackConsumer mraidCollapse = new ViewCallbackConsumer(13);
    public static final ViewCallbackConsumer mraidHide = new ViewCallbackConsumer(14);
    public static final ViewCallbackConsumer mraidReset = new ViewCallbackConsumer(15);
    public static final ViewCallbackConsumer whateverConsumer = new ViewCallbackConsumer(16);
    public static final ViewCallbackConsumer orientationChange = new ViewCallbackConsumer(17);
    public static final ViewCallbackConsumer webViewLoaded = new ViewCallbackConsumer(18);
    public static final ViewCallbackConsumer confirmViolation = new ViewCallbackConsumer(19);
    public static final ViewCallbackConsumer videoRegistry = new ViewCallbackConsumer(20);
    public static final ViewCallbackConsumer videoRegistryH = new ViewCallbackConsumer(21);
    public static final ViewCallbackConsumer videoRegistryQ = new ViewCallbackConsumer(22);
    public static final ViewCallbackConsumer mediaParser = new ViewCallbackConsumer(23);
    public static final ViewCallbackConsumer playerRegistryE = new ViewCallbackConsumer(24);
    public static final ViewCallbackConsumer playerRegistryF = new ViewCallbackConsumer(25);
    public static final ViewCallbackConsumer playerRegistryW = new ViewCallbackConsumer(26);
    public static final ViewCallbackConsumer playerRegistryG = new ViewCallbackConsumer(27);
    public static final ViewCallbackConsumer companionShown = new ViewCallbackConsumer(28);
    public static final ViewCallbackConsumer adClickHandler = new ViewCallbackConsumer(29);

    @Override
    public void accept(Object target) {
        switch (kind) {
            case 0: ((android.webkit.CookieSyncManager) target).stopSync(); break;
            // Clearing presenter.f makes LifecycleConsumer kind 4 skip its background close,
            // because that case checks f for null first.
            case 1: ((com.smaato.sdk.core.browser.a_2) target).f = null; break;
            // Follows the same b.e path as pause and goBack in BrowserVideoConsumer, through
            // Objects.requireNonNull, then calls reload.
            case 2: Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2) target).b.e).reload(); break;
            case 3: ((com.smaato.sdk.core.openmeasurement.ViewabilityTracker) target).trackLoaded(); break;
            case 4: com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository.c((Consumer) target); break;
            case 5: com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel.a((Consumer) target); break;
            // Runs a Runnable target, as the default branch of LifecycleConsumer does.
            case 6: ((Runnable) target).run(); break;
            case 7: com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin.d((DiRegistry) target); break;
            // Hands target to FunctionUtils.a with no cast, so no type is checked at this point.
            case 8: com.smaato.sdk.core.util.fi.FunctionUtils.a(target); break;
            case 9: {
                View button = (android.widget.ImageButton) target;
                // Static read that only triggers class initialization.
                int ignored = InterstitialAdActivity$a.c;
                // Runs after the class-initializing read above, so that read always happens before
                // the button becomes visible.
                button.setVisibility(View.VISIBLE);
                break;
            }
            // Kinds 10 and 11 each hand a Consumer to a different static method of
            // InterstitialAdBaseDelegate.
            case 10: com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate.h((Consumer) target); break;
            case 11: com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate.e((Consumer) target); break;
            case 12: com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods.h((BiConsumer) target); break;
            case 13: ((com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.Callback) target).processCollapse(); break;
            case 14: ((com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.Callback) target).processHide(); break;
            case 15: com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.r((com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.Callback) target); break;
            // Feeds Whatever.INSTANCE to the Consumer target, the same call as LifecycleConsumer
            // kind 17.
            case 16: ((Consumer) target).accept(com.smaato.sdk.core.util.Whatever.INSTANCE); break;
            case 17: ((com.smaato.sdk.richmedia.widget.OrientationChangeWatcher.Listener) target).onOrientationChange(); break;
            case 18: ((com.smaato.sdk.richmedia.widget.RichMediaWebView.Callback) target).onWebViewLoaded(); break;
            // Reports a JS confirm dialog as an ad violation with an empty second argument, the
            // same pattern as the alert and prompt cases in the sibling classes.
            case 19: {
                com.smaato.sdk.richmedia.widget.RichMediaWebView.Callback callback = (com.smaato.sdk.richmedia.widget.RichMediaWebView.Callback) target;
                // Static read that only triggers class initialization.
                int ignored = RichMediaWebView$c.b;
                callback.onAdViolation("JS_CONFIRM_DIALOG", "");
                break;
            }
            // Kinds 20 to 22 each pass the same DiRegistry to a different static method of
            // VideoModuleInterface.
            case 20: VideoModuleInterface.y((DiRegistry) target); break;
            case 21: VideoModuleInterface.H((DiRegistry) target); break;
            case 22: VideoModuleInterface.q((DiRegistry) target); break;
            // Routes a ParseError to MediaFileParser, just as BrowserVideoConsumer kind 21 routes
            // one to AdParser.
            case 23: com.smaato.sdk.video.vast.parser.MediaFileParser.b((com.smaato.sdk.video.vast.parser.ParseError) target); break;
            // Kinds 24 to 27 pass the DiRegistry to four different DiPlayerLayer methods.
            case 24: com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.e((DiRegistry) target); break;
            case 25: com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.l((DiRegistry) target); break;
            case 26: com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.w((DiRegistry) target); break;
            case 27: com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.g((DiRegistry) target); break;
            case 28: ((com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer.EventListener) target).onCompanionShown(); break;
            // Kind 29 and any unmatched value land here and report an ad click to the listener.
            default: ((com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer.EventListener) target).onAdClick(); break;
        }
    }
}
