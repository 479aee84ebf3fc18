/*
 * Holds one int that picks one of thirty actions when accept runs. Each action casts the target to
 * the type it needs and calls into the browser, lifecycle, MVVM, interstitial, rewarded,
 * rich-media or video code. The static instances carry no state beyond kind, so one instance can
 * serve every caller. A target of the wrong type fails at the cast with ClassCastException. Kind
 * 29 and any value not matched above fall through to the default branch.
 */
package app.dispatch;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class BrowserVideoConsumer implements Consumer {
    /**
     * Set at construction and the only thing that differs between instances, so two instances with
     * equal kind behave identically.
     */
    public final int kind;
    public BrowserVideoConsumer(int kind) { this.kind = kind; }

    public static final BrowserVideoConsumer initRegistry = new BrowserVideoConsumer(0);
    public static final BrowserVideoConsumer hideProgress = new BrowserVideoConsumer(2);
    public static final BrowserVideoConsumer pauseBrowser = new BrowserVideoConsumer(3);
    public static final BrowserVideoConsumer copyLink = new BrowserVideoConsumer(4);
    public static final BrowserVideoConsumer goBack = new BrowserVideoConsumer(5);
    public static final BrowserVideoConsumer lifecycleStopped = new BrowserVideoConsumer(6);
    public static final BrowserVideoConsumer stopTracking = new BrowserVideoConsumer(7);
    public static final BrowserVideoConsumer repositoryConsumer = new BrowserVideoConsumer(8);
    public static final BrowserVideoConsumer viewModelConsumer = new BrowserVideoConsumer(9);
    public static final BrowserVideoConsumer renderGone = new BrowserVideoConsumer(10);
    public static final BrowserVideoConsumer iahbRegistry = new BrowserVideoConsumer(11);
    public static final BrowserVideoConsumer interstitialConsumer = new BrowserVideoConsumer(12);
    public static final BrowserVideoConsumer interstitialDismiss = new BrowserVideoConsumer(13);
    public static final BrowserVideoConsumer rewardedConsumer = new BrowserVideoConsumer(14);
    public static final BrowserVideoConsumer visibilityCheck = new BrowserVideoConsumer(15);
    public static final BrowserVideoConsumer collapse = new BrowserVideoConsumer(16);
    public static final BrowserVideoConsumer mraidHandler = new BrowserVideoConsumer(17);
    public static final BrowserVideoConsumer destroyWebView = new BrowserVideoConsumer(18);
    public static final BrowserVideoConsumer violationDialog = new BrowserVideoConsumer(19);
    public static final BrowserVideoConsumer videoRegistry = new BrowserVideoConsumer(20);
    public static final BrowserVideoConsumer parseErrorHandler = new BrowserVideoConsumer(21);
    public static final BrowserVideoConsumer parseErrorNoop = new BrowserVideoConsumer(22);
    public static final BrowserVideoConsumer macrosRegistry = new BrowserVideoConsumer(23);
    public static final BrowserVideoConsumer playerRegistry = new BrowserVideoConsumer(24);
    public static final BrowserVideoConsumer playerLayerSetup = new BrowserVideoConsumer(25);
    public static final BrowserVideoConsumer adErrorListener = new BrowserVideoConsumer(26);
    public static final BrowserVideoConsumer adClickListener = new BrowserVideoConsumer(27);
    public static final BrowserVideoConsumer unmuteListener = new BrowserVideoConsumer(28);
    public static final BrowserVideoConsumer presenterDetach = new BrowserVideoConsumer(29);

    @Override
    public void accept(Object target) {
        // Each case casts target itself, so the cast type, not the declared type Object, is the
        // real precondition for that kind.
        switch (kind) {
            case 0: com.smaato.sdk.core.browser.DiBrowserLayer.e((com.smaato.sdk.core.di.DiRegistry) target); break;
            case 1: ((android.webkit.CookieSyncManager) target).startSync(); break;
            case 2: com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity.h((android.widget.ProgressBar) target); break;
            // Reads the b.e value of the presenter and passes it through Objects.requireNonNull
            // before calling onPause on it.
            case 3: Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2) target).b.e).onPause(); break;
            case 4: {
                com.smaato.sdk.core.browser.a_2 presenter = (com.smaato.sdk.core.browser.a_2) target;
                // The string held in presenter.b.g is copied to the clipboard as plain text, then
                // a debug line is logged. A null value is first reported through presenter.b.a,
                // and the copy goes ahead afterwards.
                String url = presenter.b.g;
                if (url == null) {
                    presenter.b.a.error(com.smaato.sdk.core.log.LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                }
                // ClipData.newPlainText takes a null label here, so only the text carries content.
                android.content.ClipData clip = android.content.ClipData.newPlainText(null, url);
                presenter.e.setPrimaryClip(clip);
                presenter.a.debug(com.smaato.sdk.core.log.LogDomain.BROWSER, "Link copied");
                break;
            }
            // Follows the same b.e path as the pause case, through Objects.requireNonNull, then
            // calls goBack.
            case 5: Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2) target).b.e).goBack(); break;
            case 6: ((com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner.Listener) target).onLastActivityStopped(); break;
            case 7: ((com.smaato.sdk.core.openmeasurement.ViewabilityTracker) target).stopTracking(); break;
            // Kinds 8, 9, 12, 13 and 14 pass a Consumer target straight to a static method, so the
            // work happens inside that method rather than here.
            case 8: com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository.o((Consumer) target); break;
            case 9: com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel.f((Consumer) target); break;
            case 10: ((com.smaato.sdk.core.webview.BaseWebViewClient.WebViewClientCallback) target).onRenderProcessGone(); break;
            case 11: com.smaato.sdk.iahb.IahbModuleInterface.b((DiRegistry) target); break;
            case 12: com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate.i((Consumer) target); break;
            case 13: com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate.k((Consumer) target); break;
            case 14: com.smaato.sdk.rewarded.view.RewardedAdDelegate.o((Consumer) target); break;
            case 15: ((com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.Callback) target).processVisibilityParamsCheck(); break;
            case 16: ((com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.Callback) target).processCollapse(); break;
            // Kinds 15 to 17 all take an MraidInteractor.Callback; only kind 17 goes through a
            // static method instead of calling the callback directly.
            case 17: com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.H((com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.Callback) target); break;
            case 18: ((com.smaato.sdk.richmedia.widget.RichMediaWebView) target).destroy(); break;
            // Reports a JS prompt dialog as an ad violation with an empty second argument.
            // LifecycleConsumer and ViewCallbackConsumer use the same pattern for the alert and
            // confirm dialogs.
            case 19: {
                com.smaato.sdk.richmedia.widget.RichMediaWebView.Callback callback = (com.smaato.sdk.richmedia.widget.RichMediaWebView.Callback) target;
                // Static read that only triggers class initialization.
                int ignored = RichMediaWebView$c.b;
                callback.onAdViolation("JS_PROMPT_DIALOG", "");
                break;
            }
            case 20: VideoModuleInterface.U((DiRegistry) target); break;
            // Kind 21 hands the ParseError to AdParser, while kind 22 below does nothing, so any
            // target passed to it is accepted and dropped.
            case 21: com.smaato.sdk.video.vast.parser.AdParser.b((com.smaato.sdk.video.vast.parser.ParseError) target); break;
            case 22: break;
            case 23: com.smaato.sdk.video.vast.tracking.macro.DiMacros.o((DiRegistry) target); break;
            case 24: com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.y((DiRegistry) target); break;
            case 25: com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.s((DiRegistry) target); break;
            // Kinds 26 to 28 each forward one event to VastVideoPlayer.EventListener. The default
            // branch of ViewCallbackConsumer also calls onAdClick.
            case 26: ((com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer.EventListener) target).onAdError(); break;
            case 27: ((com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer.EventListener) target).onAdClick(); break;
            case 28: ((com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer.EventListener) target).onUnmute(); break;
            // Reached by kind 29 and any other unmatched value, with the target cast to
            // VastVideoAdPlayerView.
            default: com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter.c((com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView) target); break;
        }
    }
}
