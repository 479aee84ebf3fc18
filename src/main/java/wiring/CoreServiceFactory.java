/*
 * Maps thirty kind numbers to static provider methods in the core, banner, interstitial, native,
 * rewarded and rich-media modules, so each provider can be registered wherever a ClassFactory is
 * expected. The public static slot instances are the intended entry points. Each holds only its
 * kind, so one instance can be shared by any number of registrations. get forwards the
 * DiConstructor it receives, unchanged, to the chosen provider and returns that provider's result
 * as is, with no caching or checks in this class.
 */
package wiring;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;

/**
 * Shared factory instances; each slot delegates to one static provider method.
 */
public final class CoreServiceFactory implements ClassFactory {
    /**
     * Slot numbers match the switch cases one for one from 0 to 28.
     */
    public static final CoreServiceFactory slot0 = new CoreServiceFactory(0);
    public static final CoreServiceFactory slot1 = new CoreServiceFactory(1);
    public static final CoreServiceFactory slot2 = new CoreServiceFactory(2);
    public static final CoreServiceFactory slot3 = new CoreServiceFactory(3);
    public static final CoreServiceFactory slot4 = new CoreServiceFactory(4);
    public static final CoreServiceFactory slot5 = new CoreServiceFactory(5);
    public static final CoreServiceFactory slot6 = new CoreServiceFactory(6);
    public static final CoreServiceFactory slot7 = new CoreServiceFactory(7);
    public static final CoreServiceFactory slot8 = new CoreServiceFactory(8);
    public static final CoreServiceFactory slot9 = new CoreServiceFactory(9);
    public static final CoreServiceFactory slot10 = new CoreServiceFactory(10);
    public static final CoreServiceFactory slot11 = new CoreServiceFactory(11);
    public static final CoreServiceFactory slot12 = new CoreServiceFactory(12);
    public static final CoreServiceFactory slot13 = new CoreServiceFactory(13);
    public static final CoreServiceFactory slot14 = new CoreServiceFactory(14);
    public static final CoreServiceFactory slot15 = new CoreServiceFactory(15);
    public static final CoreServiceFactory slot16 = new CoreServiceFactory(16);
    public static final CoreServiceFactory slot17 = new CoreServiceFactory(17);
    public static final CoreServiceFactory slot18 = new CoreServiceFactory(18);
    public static final CoreServiceFactory slot19 = new CoreServiceFactory(19);
    public static final CoreServiceFactory slot20 = new CoreServiceFactory(20);
    public static final CoreServiceFactory slot21 = new CoreServiceFactory(21);
    public static final CoreServiceFactory slot22 = new CoreServiceFactory(22);
    public static final CoreServiceFactory slot23 = new CoreServiceFactory(23);
    public static final CoreServiceFactory slot24 = new CoreServiceFactory(24);
    public static final CoreServiceFactory slot25 = new CoreServiceFactory(25);
    public static final CoreServiceFactory slot26 = new CoreServiceFactory(26);
    public static final CoreServiceFactory slot27 = new CoreServiceFactory(27);
    public static final CoreServiceFactory slot28 = new CoreServiceFactory(28);
    /**
     * slot29 has no case of its own, so get on it falls to the default branch and calls
     * RichMediaLightModuleInterface.r.
     */
    public static final CoreServiceFactory slot29 = new CoreServiceFactory(29);
    /**
     * Set once at construction and never changed. Since the instance has no other state, the
     * static slots are safe to share between registrations.
     */
    public final int kind;
    
    /**
     * The constructor is public, so callers can make instances beyond the slots. Any kind outside
     * 0 to 28, negative values included, behaves like slot29.
     */
    public CoreServiceFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Every branch returns, so no case falls through. The type of the result depends entirely on
     * kind, and the caller must cast it to the type that provider produces.
     */
    @Override
    public final Object get(DiConstructor diConstructor) {
        int n = this.kind;
        switch(n) {
            // Catches 29 and every unlisted value. For example, kind 40 returns the same
            // provider's result as slot29.
            default: {
                return RichMediaLightModuleInterface.r(
                        diConstructor);
            }
            // Kinds 26 to 29 all come from the rich-media module, each through a different
            // provider method.
            case 28: {
                return RichMediaLightModuleInterface.o(
                        diConstructor);
            }
            case 27: {
                return RichMediaLightModuleInterface.t(
                        diConstructor);
            }
            case 26: {
                return RichMediaLightModuleInterface.f(
                        diConstructor);
            }
            // Kinds 23 to 25 cover the interstitial, native and rewarded providers, with one
            // method each.
            case 25: {
                return RewardedAdsModuleInterface.c(
                        diConstructor);
            }
            case 24: {
                return NativeModuleInterface.a(diConstructor);
            }
            case 23: {
                return InterstitialModuleInterface.b(
                        diConstructor);
            }
            case 22: {
                // Kinds 15 to 22 reach the shared layers: web view, violation reporter,
                // UbCommonInterface, Open Measurement viewability, MVVM and location.
                return DiWebViewLayer.a(diConstructor);
            }
            case 21: {
                return DiAdQualityViolationReporterLayer.c(
                        diConstructor);
            }
            case 20: {
                return UbCommonInterface.e(diConstructor);
            }
            case 19: {
                return OMViewabilityPlugin.a(diConstructor);
            }
            case 18: {
                return MvvmCommonInterface.f(diConstructor);
            }
            case 17: {
                return MvvmCommonInterface.b(diConstructor);
            }
            case 16: {
                return DiLocationAware.a(diConstructor);
            }
            case 15: {
                return DiLocationAware.f(diConstructor);
            }
            case 14: {
                // Kinds 6 to 14 all go to CoreModuleInterface, through nine distinct provider
                // methods.
                return CoreModuleInterface.N(diConstructor);
            }
            case 13: {
                return CoreModuleInterface.K(diConstructor);
            }
            case 12: {
                return CoreModuleInterface.y(diConstructor);
            }
            case 11: {
                return CoreModuleInterface.m(diConstructor);
            }
            case 10: {
                return CoreModuleInterface.J(diConstructor);
            }
            case 9: {
                return CoreModuleInterface.i(diConstructor);
            }
            case 8: {
                return CoreModuleInterface.A(diConstructor);
            }
            case 7: {
                return CoreModuleInterface.n(diConstructor);
            }
            case 6: {
                return CoreModuleInterface.z(diConstructor);
            }
            case 5: {
                // Kinds 1 to 5 go to the DNS, data-collector and browser layers. Kind 0 below is
                // this factory's only banner provider.
                return DiDns.d(diConstructor);
            }
            case 4: {
                return DiDataCollectorLayer.f(diConstructor);
            }
            case 3: {
                return DiDataCollectorLayer.d(diConstructor);
            }
            case 2: {
                return DiDataCollectorLayer.b(diConstructor);
            }
            case 1: {
                return DiBrowserLayer.f(diConstructor);
            }
            case 0: {
                return BannerModuleInterface.e(diConstructor);
            }
        }
    }
}
