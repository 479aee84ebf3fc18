/*
 * Maps thirty kind numbers to static provider methods, forwarding the DiConstructor to the one
 * chosen and returning its result unchanged. This gives a set of providers a shared ClassFactory
 * form. Unlike the other slot factories, this set includes an in-app bidding provider at kind 20
 * and video providers at 27, 28 and the default, and it has no rewarded provider. The static slots
 * are shareable because kind is their only state. The class keeps no cache, so each get call
 * produces whatever the provider returns for that call.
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
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;

/**
 * Shared factory instances; each slot delegates to one static provider method.
 */
public final class IahbVideoServiceFactory implements ClassFactory {
    /**
     * Slot numbers match the switch cases from 0 to 28; slot29 has no case and reaches the
     * default.
     */
    public static final IahbVideoServiceFactory slot0 = new IahbVideoServiceFactory(0);
    public static final IahbVideoServiceFactory slot1 = new IahbVideoServiceFactory(1);
    public static final IahbVideoServiceFactory slot2 = new IahbVideoServiceFactory(2);
    public static final IahbVideoServiceFactory slot3 = new IahbVideoServiceFactory(3);
    public static final IahbVideoServiceFactory slot4 = new IahbVideoServiceFactory(4);
    public static final IahbVideoServiceFactory slot5 = new IahbVideoServiceFactory(5);
    public static final IahbVideoServiceFactory slot6 = new IahbVideoServiceFactory(6);
    public static final IahbVideoServiceFactory slot7 = new IahbVideoServiceFactory(7);
    public static final IahbVideoServiceFactory slot8 = new IahbVideoServiceFactory(8);
    public static final IahbVideoServiceFactory slot9 = new IahbVideoServiceFactory(9);
    public static final IahbVideoServiceFactory slot10 = new IahbVideoServiceFactory(10);
    public static final IahbVideoServiceFactory slot11 = new IahbVideoServiceFactory(11);
    public static final IahbVideoServiceFactory slot12 = new IahbVideoServiceFactory(12);
    public static final IahbVideoServiceFactory slot13 = new IahbVideoServiceFactory(13);
    public static final IahbVideoServiceFactory slot14 = new IahbVideoServiceFactory(14);
    public static final IahbVideoServiceFactory slot15 = new IahbVideoServiceFactory(15);
    public static final IahbVideoServiceFactory slot16 = new IahbVideoServiceFactory(16);
    public static final IahbVideoServiceFactory slot17 = new IahbVideoServiceFactory(17);
    public static final IahbVideoServiceFactory slot18 = new IahbVideoServiceFactory(18);
    public static final IahbVideoServiceFactory slot19 = new IahbVideoServiceFactory(19);
    public static final IahbVideoServiceFactory slot20 = new IahbVideoServiceFactory(20);
    public static final IahbVideoServiceFactory slot21 = new IahbVideoServiceFactory(21);
    public static final IahbVideoServiceFactory slot22 = new IahbVideoServiceFactory(22);
    public static final IahbVideoServiceFactory slot23 = new IahbVideoServiceFactory(23);
    public static final IahbVideoServiceFactory slot24 = new IahbVideoServiceFactory(24);
    public static final IahbVideoServiceFactory slot25 = new IahbVideoServiceFactory(25);
    public static final IahbVideoServiceFactory slot26 = new IahbVideoServiceFactory(26);
    public static final IahbVideoServiceFactory slot27 = new IahbVideoServiceFactory(27);
    public static final IahbVideoServiceFactory slot28 = new IahbVideoServiceFactory(28);
    public static final IahbVideoServiceFactory slot29 = new IahbVideoServiceFactory(29);
    /**
     * The only instance state. Two instances with the same kind behave identically, so creating
     * extras adds nothing over using the slots.
     */
    public final int kind;
    
    /**
     * Public constructor. Any kind outside 0 to 28 maps to the same provider as slot29.
     */
    public IahbVideoServiceFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Each case returns directly, so the order of the cases does not affect the result. The
     * returned object's type varies with kind, and the caller must know which type it asked for.
     */
    @Override
    public final Object get(DiConstructor diConstructor) {
        int n = this.kind;
        switch(n) {
            // Default serves 29 and every unlisted value. For example, kind -1 calls
            // VideoModuleInterface.S just as slot29 does.
            default: {
                return VideoModuleInterface.S(diConstructor);
            }
            // Kinds 27 to 29 come from the video module, each through a different method.
            case 28: {
                return VideoModuleInterface.a(diConstructor);
            }
            case 27: {
                return VideoModuleInterface.I(diConstructor);
            }
            // Kinds 24 to 26 are rich-media providers, and 22 and 23 are native ones.
            case 26: {
                return RichMediaLightModuleInterface.e(diConstructor);
            }
            case 25: {
                return RichMediaLightModuleInterface.h(diConstructor);
            }
            case 24: {
                return RichMediaLightModuleInterface.u(diConstructor);
            }
            case 23: {
                return NativeModuleInterface.d(diConstructor);
            }
            case 22: {
                return NativeModuleInterface.f(diConstructor);
            }
            case 21: {
                // Kind 21 is the interstitial provider and kind 20 the in-app bidding one, which
                // the other slot factories lack.
                return InterstitialModuleInterface.d(diConstructor);
            }
            case 20: {
                return IahbModuleInterface.c(diConstructor);
            }
            case 19: {
                // Kinds 15 to 19 reach the location, MVVM, Open Measurement, UbCommonInterface and
                // violation-reporter layers.
                return DiAdQualityViolationReporterLayer.e(diConstructor);
            }
            case 18: {
                return UbCommonInterface.a(diConstructor);
            }
            case 17: {
                return OMViewabilityPlugin.e(diConstructor);
            }
            case 16: {
                return MvvmCommonInterface.g(diConstructor);
            }
            case 15: {
                return DiLocationAware.g(diConstructor);
            }
            case 14: {
                // Kinds 6 to 14 all use CoreModuleInterface, through nine distinct methods.
                return CoreModuleInterface.l(diConstructor);
            }
            case 13: {
                return CoreModuleInterface.g(diConstructor);
            }
            case 12: {
                return CoreModuleInterface.p(diConstructor);
            }
            case 11: {
                return CoreModuleInterface.d(diConstructor);
            }
            case 10: {
                return CoreModuleInterface.w(diConstructor);
            }
            case 9: {
                return CoreModuleInterface.H(diConstructor);
            }
            case 8: {
                return CoreModuleInterface.E(diConstructor);
            }
            case 7: {
                return CoreModuleInterface.v(diConstructor);
            }
            case 6: {
                return CoreModuleInterface.B(diConstructor);
            }
            case 5: {
                // Kinds 1 to 5 cover the browser, data-collector and DNS layers, and kind 0 is the
                // banner provider.
                return DiDns.c(diConstructor);
            }
            case 4: {
                return DiDataCollectorLayer.j(diConstructor);
            }
            case 3: {
                return DiDataCollectorLayer.e(diConstructor);
            }
            case 2: {
                return DiBrowserLayer.b(diConstructor);
            }
            case 1: {
                return DiBrowserLayer.c(diConstructor);
            }
            case 0: {
                return BannerModuleInterface.b(diConstructor);
            }
        }
    }
}
