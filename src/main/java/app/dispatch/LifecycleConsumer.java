/*
 * Chooses one of twenty-eight actions by kind when accept runs. These cover browser progress and
 * WebView cleanup, cookie sync start and stop, closing the browser after handing its URL off, DI
 * registrations, MRAID and rich-media callbacks, and VAST player events. Each case casts target to
 * its own type, so a mismatched target fails with ClassCastException. The static instances hold
 * nothing but kind and are shared. Kind 27 and any unmatched value reach the default branch, which
 * runs the target as a Runnable.
 */
package app.dispatch;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.WebViewHelperUtil;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;

public final class LifecycleConsumer implements Consumer {
    /**
     * The only state, read solely by the switch in accept.
     */
    public final int kind;
    public LifecycleConsumer(int kind) { this.kind = kind; }

    public static final LifecycleConsumer hideProgressBar = new LifecycleConsumer(0);
    public static final LifecycleConsumer resetWebView = new LifecycleConsumer(1);
    public static final LifecycleConsumer startCookieSync = new LifecycleConsumer(2);
    public static final LifecycleConsumer stopCookieSync = new LifecycleConsumer(3);
    public static final LifecycleConsumer backgroundClose = new LifecycleConsumer(4);
    public static final LifecycleConsumer dnsRegistry = new LifecycleConsumer(5);
    public static final LifecycleConsumer mvvmRegistry = new LifecycleConsumer(6);
    public static final LifecycleConsumer observerFinish = new LifecycleConsumer(7);
    public static final LifecycleConsumer qualityRegistry = new LifecycleConsumer(8);
    public static final LifecycleConsumer webViewRegistry = new LifecycleConsumer(9);
    public static final LifecycleConsumer interstitialCallbackL = new LifecycleConsumer(11);
    public static final LifecycleConsumer interstitialCallbackM = new LifecycleConsumer(12);
    public static final LifecycleConsumer richMediaRegistry = new LifecycleConsumer(13);
    public static final LifecycleConsumer bridgeCallbackO = new LifecycleConsumer(14);
    public static final LifecycleConsumer mraidVisibility = new LifecycleConsumer(15);
    public static final LifecycleConsumer mraidRestore = new LifecycleConsumer(16);
    public static final LifecycleConsumer whateverRunner = new LifecycleConsumer(17);
    public static final LifecycleConsumer webViewError = new LifecycleConsumer(18);
    public static final LifecycleConsumer alertViolation = new LifecycleConsumer(19);
    public static final LifecycleConsumer videoRegistryN = new LifecycleConsumer(20);
    public static final LifecycleConsumer playerClose = new LifecycleConsumer(21);
    public static final LifecycleConsumer playerSkip = new LifecycleConsumer(22);
    public static final LifecycleConsumer playerPause = new LifecycleConsumer(23);
    public static final LifecycleConsumer progressIndicator = new LifecycleConsumer(24);
    public static final LifecycleConsumer videoPausedListener = new LifecycleConsumer(25);
    public static final LifecycleConsumer elementDetach = new LifecycleConsumer(26);
    /**
     * This instance and the next both carry kind 27, so both reach the default branch and run the
     * target as a Runnable.
     */
    public static final LifecycleConsumer runnableRunner2 = new LifecycleConsumer(27);
    public static final LifecycleConsumer defaultRunner = new LifecycleConsumer(27);

    @Override
    public void accept(Object target) {
        switch (kind) {
            case 0: com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity.i((android.widget.ProgressBar) target); break;
            case 1: WebViewHelperUtil.resetAndDestroyWebViewSafely((android.webkit.WebView) target); break;
            // Starts sync on the d field of the presenter's BrowserModel; kind 3 issues the
            // matching stop on the same object.
            case 2: ((com.smaato.sdk.core.browser.a_2) target).b.d.startSync(); break;
            case 3: {
                com.smaato.sdk.core.browser.BrowserModel m = ((com.smaato.sdk.core.browser.a_2) target).b;
                // The order is stopSync and then forceCookieSync, both called on the same m.d.
                m.d.stopSync();
                m.d.forceCookieSync();
                break;
            }
            case 4: {
                com.smaato.sdk.core.browser.a_2 presenter = (com.smaato.sdk.core.browser.a_2) target;
                // Does nothing once presenter.f is null. ViewCallbackConsumer kind 1 sets it to
                // null, which turns this close into a no-op.
                if (presenter.f != null) {
                    String url = presenter.b.g;
                    // A null URL is logged as an error, and then nothing is handed off and the
                    // browser is not closed.
                    if (url == null) {
                        presenter.b.a.error(com.smaato.sdk.core.log.LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                    }
                    if (url != null) {
                        // The URL is handed off with two null arguments before closeBrowser runs,
                        // so the browser closes only after a successful handoff call.
                        presenter.d.handleUrlOnBackGround(url, null, null);
                        presenter.f.closeBrowser();
                    }
                }
                break;
            }
            // Kinds 5, 6, 8, 9, 13 and 20 each pass a DiRegistry to a static method of the module
            // it belongs to.
            case 5: com.smaato.sdk.core.dns.DiDns.a((com.smaato.sdk.core.di.DiRegistry) target); break;
            case 6: com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface.a((com.smaato.sdk.core.di.DiRegistry) target); break;
            case 7: ((com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver) target).finishObserving(); break;
            case 8: com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer.b((com.smaato.sdk.core.di.DiRegistry) target); break;
            case 9: com.smaato.sdk.core.webview.DiWebViewLayer.b((com.smaato.sdk.core.di.DiRegistry) target); break;
            // Kind 10 calls onActivityFinishing on the delegate directly; kinds 11 and 12 instead
            // hand a Consumer to static methods of the same class.
            case 10: ((com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate) target).onActivityFinishing(); break;
            case 11: com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate.l((Consumer) target); break;
            case 12: com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate.j((Consumer) target); break;
            case 13: com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface.l((com.smaato.sdk.core.di.DiRegistry) target); break;
            case 14: com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods.m((BiConsumer) target); break;
            case 15: ((com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.Callback) target).processVisibilityParamsCheck(); break;
            case 16: ((com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor.Callback) target).processRestoreOriginalOrientation(); break;
            // Feeds Whatever.INSTANCE to the Consumer target; ViewCallbackConsumer kind 16 makes
            // the same call.
            case 17: ((Consumer) target).accept(com.smaato.sdk.core.util.Whatever.INSTANCE); break;
            case 18: ((com.smaato.sdk.richmedia.widget.RichMediaWebView.Callback) target).onError(); break;
            // Reports a JS alert dialog as an ad violation with an empty second argument, matching
            // the prompt and confirm cases in the sibling classes.
            case 19: {
                com.smaato.sdk.richmedia.widget.RichMediaWebView.Callback callback = (com.smaato.sdk.richmedia.widget.RichMediaWebView.Callback) target;
                // Static read that only triggers class initialization.
                int ignored = RichMediaWebView$c.b;
                callback.onAdViolation("JS_ALERT_DIALOG", "");
                break;
            }
            case 20: com.smaato.sdk.video.framework.VideoModuleInterface.N((DiRegistry) target); break;
            // Kinds 21 to 23 each forward one event to VastVideoPlayer.EventListener: close, skip
            // or pause.
            case 21: ((com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer.EventListener) target).onClose(); break;
            case 22: ((com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer.EventListener) target).onSkipped(); break;
            case 23: ((com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer.EventListener) target).onPaused(); break;
            // Always passes false; no kind in this class passes true.
            case 24: ((com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView) target).showProgressIndicator(false); break;
            case 25: ((com.smaato.sdk.video.vast.vastplayer.b_2.a_2) target).onVideoPaused(); break;
            case 26: ((com.smaato.sdk.video.vast.widget.element.VastElementPresenter) target).detachView(); break;
            // Runs for kind 27 and any kind not matched above. A target that is not a Runnable
            // fails at the cast.
            default: ((Runnable) target).run(); break;
        }
    }
}
