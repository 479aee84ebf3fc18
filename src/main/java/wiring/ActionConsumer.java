/*
 * Adapts many unrelated one-argument callbacks to a single Consumer type. Each instance pairs a
 * captured target with a kind number. accept casts both the target and the consumed value to the
 * types that kind expects, then passes them to a builder setter, a listener method or a static
 * helper. The only state is the two final fields set in the constructor, and nothing is shared
 * between instances. The caller must pick a kind whose expected target type matches the object
 * passed in, because a mismatch only fails later, with a ClassCastException, when accept runs.
 */
package wiring;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.banner.viewmodel.BannerViewModel;
import com.smaato.sdk.banner.widget.BannerView;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.lifecycle.ViewLifecycle;
import com.smaato.sdk.core.mvvm.model.AdResponse;
import com.smaato.sdk.core.mvvm.model.om.OMTrackingRemoteSource;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.iahb.InAppBiddingException;
import com.smaato.sdk.iahb.SmaatoSdkInAppBidding;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialRequestError;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.interstitial.viewmodel.InterstitialAdBaseViewModel;
import com.smaato.sdk.nativead.view.NativeAdRendererImpl;
import com.smaato.sdk.nativead.viewmodel.NativeAdViewModel;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.smaato.sdk.richmedia.mraid.RepeatableActionScheduler$a;
import com.smaato.sdk.richmedia.mraid.dataprovider.PlacementType;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl;
import com.smaato.sdk.richmedia.mraid.presenter.MraidPresenterImpl$a;
import com.smaato.sdk.richmedia.util.RichMediaHtmlUtils;
import com.smaato.sdk.richmedia.widget.RichMediaAdContentView;
import com.smaato.sdk.video.vast.model.Category;
import com.smaato.sdk.video.vast.model.InLine;
import com.smaato.sdk.video.vast.model.JavaScriptResource;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.model.StaticResource;
import com.smaato.sdk.video.vast.model.Verification;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Consumer bound to a captured target; {@code kind} selects the action applied
 * to the target and the consumed value.
 */
public final class ActionConsumer implements Consumer {
    /**
     * Chooses the branch in accept. Values 0 to 28 each have their own case; 29 and every other
     * value, negative or larger, reach the default branch.
     */
    public final int kind;
    /**
     * Captured operand whose required type depends on kind: kind 27 needs a Linear.Builder and
     * kind 11 an AtomicReference. In some kinds it is the argument rather than the receiver, as in
     * kind 12.
     */
    public final Object target;
    
    /**
     * Nothing here checks that target suits kind, so a wrong pairing only shows up on the first
     * accept call.
     */
    public ActionConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A wrong-typed value throws ClassCastException before any effect. A null value passes the
     * casts and reaches the callee as null, except where the value itself is invoked, as in kinds
     * 12 and 18, where it throws NullPointerException.
     */
    @Override
    public final void accept(Object object) {
        switch(this.kind) {
            // Serves kind 29 and any unlisted kind, setting the verification parameters of a
            // Verification.Builder from a String value.
            default: {
                ((Verification.Builder)this.target).setVerificationParameters(
                        (String)object);
                break;
            }
            // Kinds 24 to 28 and the default each set one field on a VAST model builder held as
            // target. For example, kind 25 with value "X" calls setAdTitle("X") on an
            // InLine.Builder.
            case 28: {
                ((StaticResource.Builder)this.target).setCreativeType(
                        (StaticResource.CreativeType)object);
                break;
            }
            case 27: {
                ((Linear.Builder)this.target).setDuration((String)object);
                break;
            }
            case 26: {
                ((JavaScriptResource.Builder)this.target).setBrowserOptional(
                        (String)object);
                break;
            }
            case 25: {
                ((InLine.Builder)this.target).setAdTitle((String)object);
                break;
            }
            case 24: {
                ((Category.Builder)this.target).setCategoryCode((String)object);
                break;
            }
            // The StringBuilder is the captured object, so repeated accept calls on one instance
            // all pass the same builder to the helper.
            case 23: {
                RichMediaHtmlUtils.a((StringBuilder)this.target,
                                     (String)object);
                break;
            }
            // this$0 reaches the enclosing MraidPresenterImpl of the captured inner instance. Its
            // orientation manager is given the consumed view's Context, so the value must be a
            // RichMediaAdContentView.
            case 22: {
                MraidPresenterImpl$a presenter = (MraidPresenterImpl$a)this.target;
                RichMediaAdContentView adContentView = (RichMediaAdContentView)object;
                MraidPresenterImpl mraid = presenter.this$0;
                mraid.orientationManager.restoreOriginalOrientation(adContentView.getContext());
                break;
            }
            case 21: {
                MraidPresenterImpl.k((Whatever)this.target,
                                     (Consumer)object);
                break;
            }
            case 20: {
                MraidInteractor.a((PlacementType)this.target,
                                   (MraidInteractor.Callback)object);
                break;
            }
            // Kinds 19 and 20 pass the captured value first and the consumed callback second to
            // the MraidInteractor helpers.
            case 19: {
                MraidInteractor.i((Rect)this.target,
                                   (MraidInteractor.Callback)object);
                break;
            }
            case 18: {
                // Runs the action, then reschedules it
                RepeatableActionScheduler$a task = (RepeatableActionScheduler$a)this.target;
                Runnable runnable = (Runnable)object;
                // Because run comes first, an exception from the runnable skips schedule, which
                // stops the repetition at that point.
                runnable.run();
                task.this$0.schedule();
                break;
            }
            // The rewarded EventListener is written out in full because the short name
            // EventListener refers to the interstitial one imported above.
            case 17: {
                ((com.smaato.sdk.rewarded.EventListener)this.target).onAdClosed(
                        (RewardedInterstitialAd)object);
                break;
            }
            case 16: {
                NativeAdViewModel.h((NativeAdViewModel)this.target,
                                     (AdResponse)object);
                break;
            }
            case 15: {
                NativeAdRendererImpl.c((NativeAdRendererImpl)this.target,
                                        (RichMediaAdContentView)object);
                break;
            }
            case 14: {
                InterstitialAdBaseViewModel.g((InterstitialAdBaseViewModel)this.target,
                                               (Throwable)object);
                break;
            }
            case 13: {
                InterstitialModuleInterface.a((InterstitialModuleInterface)this.target,
                                               (DiRegistry)object);
                break;
            }
            // The roles are reversed here: the stored target is the error and the consumed value
            // is the listener. This lets one captured error be delivered to each listener passed
            // in.
            case 12: {
                ((EventListener)object).onAdFailedToLoad(
                        (InterstitialRequestError)this.target);
                break;
            }
            // The AtomicReference is captured once, so every accept on this instance hands the
            // helper the same holder together with the new exception.
            case 11: {
                SmaatoSdkInAppBidding.b((AtomicReference)this.target,
                                          (InAppBiddingException)object);
                break;
            }
            case 10: {
                SmaatoSdkViewModel.d((SmaatoSdkViewModel)this.target,
                                       (String)object);
                break;
            }
            case 9: {
                ViewVisibilityObserver.b((ViewVisibilityObserver)this.target,
                                          (View)object);
                break;
            }
            // The order is reversed again: the View is captured and the ViewabilityTracker arrives
            // as the consumed value.
            case 8: {
                OMTrackingRemoteSource.a((View)this.target,
                                           (ViewabilityTracker)object);
                break;
            }
            case 7: {
                ViewLifecycle.a((ViewLifecycle)this.target,
                                 (Lifecycle.Observer)object);
                break;
            }
            case 6: {
                ProcessLifecycleOwner.b((ProcessLifecycleOwner)this.target,
                                          (Handler)object);
                break;
            }
            case 5: {
                AndroidXLifecycle.e((AndroidXLifecycle)this.target,
                                       (Lifecycle.Observer)object);
                break;
            }
            case 4: {
                SmaatoSdkBrowserActivity.b((SmaatoSdkBrowserActivity)this.target,
                                              (com.smaato.sdk.core.browser.a_2)object);
                break;
            }
            case 3: {
                BannerViewModel.i((BannerViewModel)this.target,
                                   (Throwable)object);
                break;
            }
            case 2: {
                ((BannerView.EventListener)this.target).onAdLoaded((BannerView)object);
                break;
            }
            // Here the target is a boxed Boolean, not an object with behaviour, and it is passed
            // to the helper together with the consumed Consumer.
            case 1: {
                BannerViewModel.h((Boolean)this.target,
                                   (Consumer)object);
                break;
            }
            // Kinds 0 and 13 both give a module instance and a DiRegistry to that module's static
            // helper, for the banner and interstitial modules respectively.
            case 0: {
                BannerModuleInterface.a((BannerModuleInterface)this.target,
                                         (DiRegistry)object);
                break;
            }
        }
    }
}
