/*
 * Wraps a module instance with a kind, so the module's own creation helper can be registered as a
 * ClassFactory. get passes the module and the DiConstructor to the helper that kind selects and
 * returns its result unchanged.
 */
package wiring;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;

/**
 * Factory bound to a module instance; {@code kind} selects which module
 * (0 banner, 1 interstitial, otherwise native) creates the object.
 */
public final class ModuleFactory implements ClassFactory {
    public final int kind;
    /**
     * Must be the module type that kind selects. The cast happens only in get, so a mismatch
     * throws ClassCastException there, not at construction.
     */
    public final Object module;
    
    public ModuleFactory(Object module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        int n = this.kind;
        switch(n) {
            // Any kind other than 0 or 1, such as 2 or -1, takes this native branch.
            default: {
                return NativeModuleInterface.c((NativeModuleInterface)this.module,
                                               diConstructor);
            }
            case 1: {
                return InterstitialModuleInterface.c((InterstitialModuleInterface)this.module,
                                                     diConstructor);
            }
            case 0: {
                return BannerModuleInterface.c((BannerModuleInterface)this.module,
                                               diConstructor);
            }
        }
    }
}
