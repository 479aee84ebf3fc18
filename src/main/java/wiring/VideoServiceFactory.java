/*
 * Maps thirty kind numbers to static provider methods and returns, unchanged, whatever the chosen
 * provider builds from the given DiConstructor. This set adds a rewarded provider at kind 24 and
 * video providers at 27, 28 and the default, and places two banner providers at kinds 0 and 1. The
 * static slot instances carry only their kind, so they can be shared freely. The class adds no
 * caching, checking or state between calls.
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
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;

/**
 * Shared factory instances; each slot delegates to one static provider method.
 */
public final class VideoServiceFactory implements ClassFactory {
    /**
     * Slots 0 to 28 each hit a matching case; slot29 has none and is served by the default branch.
     */
    public static final VideoServiceFactory slot0 = new VideoServiceFactory(0);
    public static final VideoServiceFactory slot1 = new VideoServiceFactory(1);
    public static final VideoServiceFactory slot2 = new VideoServiceFactory(2);
    public static final VideoServiceFactory slot3 = new VideoServiceFactory(3);
    public static final VideoServiceFactory slot4 = new VideoServiceFactory(4);
    public static final VideoServiceFactory slot5 = new VideoServiceFactory(5);
    public static final VideoServiceFactory slot6 = new VideoServiceFactory(6);
    public static final VideoServiceFactory slot7 = new VideoServiceFactory(7);
    public static final VideoServiceFactory slot8 = new VideoServiceFactory(8);
    public static final VideoServiceFactory slot9 = new VideoServiceFactory(9);
    public static final VideoServiceFactory slot10 = new VideoServiceFactory(10);
    public static final VideoServiceFactory slot11 = new VideoServiceFactory(11);
    public static final VideoServiceFactory slot12 = new VideoServiceFactory(12);
    public static final VideoServiceFactory slot13 = new VideoServiceFactory(13);
    public static final VideoServiceFactory slot14 = new VideoServiceFactory(14);
    public static final VideoServiceFactory slot15 = new VideoServiceFactory(15);
    public static final VideoServiceFactory slot16 = new VideoServiceFactory(16);
    public static final VideoServiceFactory slot17 = new VideoServiceFactory(17);
    public static final VideoServiceFactory slot18 = new VideoServiceFactory(18);
    public static final VideoServiceFactory slot19 = new VideoServiceFactory(19);
    public static final VideoServiceFactory slot20 = new VideoServiceFactory(20);
    public static final VideoServiceFactory slot21 = new VideoServiceFactory(21);
    public static final VideoServiceFactory slot22 = new VideoServiceFactory(22);
    public static final VideoServiceFactory slot23 = new VideoServiceFactory(23);
    public static final VideoServiceFactory slot24 = new VideoServiceFactory(24);
    public static final VideoServiceFactory slot25 = new VideoServiceFactory(25);
    public static final VideoServiceFactory slot26 = new VideoServiceFactory(26);
    public static final VideoServiceFactory slot27 = new VideoServiceFactory(27);
    public static final VideoServiceFactory slot28 = new VideoServiceFactory(28);
    public static final VideoServiceFactory slot29 = new VideoServiceFactory(29);
    /**
     * Fixed when constructed and the only field, so equal kinds give interchangeable instances.
     */
    public final int kind;
    
    /**
     * Public, so other kinds can be built. Any value outside 0 to 28 maps to the default provider.
     */
    public VideoServiceFactory(int kind) {
        this.kind = kind;
    }

    /**
     * The arrow-form switch cannot fall through, and every branch returns. The caller must cast
     * the result to the type the chosen provider produces.
     */
    @Override
    public final Object get(DiConstructor diConstructor) {
        switch(this.kind) {
            // Serves 29 and every unlisted kind. For example, kind 100 returns
            // VideoModuleInterface.w, the same as slot29.
            default -> {
                return VideoModuleInterface.w(diConstructor);
            }
            // Kinds 27 to 29 are video providers, and 25 and 26 are rich-media ones.
            case 28 -> {
                return VideoModuleInterface.M(diConstructor);
            }
            case 27 -> {
                return VideoModuleInterface.F(diConstructor);
            }
            case 26 -> {
                return RichMediaLightModuleInterface.s(diConstructor);
            }
            case 25 -> {
                return RichMediaLightModuleInterface.j(diConstructor);
            }
            case 24 -> {
                // Kinds 22 to 24 cover the interstitial, native and rewarded modules, one provider
                // each.
                return RewardedAdsModuleInterface.e(diConstructor);
            }
            case 23 -> {
                return NativeModuleInterface.b(diConstructor);
            }
            case 22 -> {
                return InterstitialModuleInterface.e(diConstructor);
            }
            case 21 -> {
                // Kinds 16 to 21 reach the violation-reporter, UbCommonInterface, Open
                // Measurement, MVVM and location layers, with MVVM taking two slots.
                return DiAdQualityViolationReporterLayer.d(diConstructor);
            }
            case 20 -> {
                return UbCommonInterface.b(diConstructor);
            }
            case 19 -> {
                return OMViewabilityPlugin.f(diConstructor);
            }
            case 18 -> {
                return MvvmCommonInterface.c(diConstructor);
            }
            case 17 -> {
                return MvvmCommonInterface.e(diConstructor);
            }
            case 16 -> {
                return DiLocationAware.c(diConstructor);
            }
            case 15 -> {
                // Kinds 7 to 15 all go to CoreModuleInterface, through nine distinct methods.
                return CoreModuleInterface.q(diConstructor);
            }
            case 14 -> {
                return CoreModuleInterface.I(diConstructor);
            }
            case 13 -> {
                return CoreModuleInterface.f(diConstructor);
            }
            case 12 -> {
                return CoreModuleInterface.r(diConstructor);
            }
            case 11 -> {
                return CoreModuleInterface.s(diConstructor);
            }
            case 10 -> {
                return CoreModuleInterface.b(diConstructor);
            }
            case 9 -> {
                return CoreModuleInterface.L(diConstructor);
            }
            case 8 -> {
                return CoreModuleInterface.c(diConstructor);
            }
            case 7 -> {
                return CoreModuleInterface.a(diConstructor);
            }
            case 6 -> {
                // Kinds 2 to 6 cover the browser, data-collector and DNS layers, and kinds 0 and 1
                // both use banner providers.
                return DiDns.e(diConstructor);
            }
            case 5 -> {
                return DiDataCollectorLayer.i(diConstructor);
            }
            case 4 -> {
                return DiDataCollectorLayer.g(diConstructor);
            }
            case 3 -> {
                return DiBrowserLayer.a(diConstructor);
            }
            case 2 -> {
                return DiBrowserLayer.d(diConstructor);
            }
            case 1 -> {
                return BannerModuleInterface.d(diConstructor);
            }
            case 0 -> {
                return BannerModuleInterface.f(diConstructor);
            }
        }
    }
}
