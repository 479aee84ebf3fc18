/*
 * Holds font lookup state for a drawable: a default file extension, a Pair2 of strings, two empty
 * maps and an AssetManager taken from the host view's context.
 */
package app.asset;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashMap;

import ui.text.Pair2;

import com.airbnb.lottie.utils.Logger;

public final class FontAssetManager {
    public String fontExtension = ".ttf";

    public final Pair2<String> fontFamilies = new Pair2<>();
    public final HashMap fontCache = new HashMap();
    public final HashMap fontFamilyMap = new HashMap();
    public final AssetManager assets;

    public FontAssetManager(Drawable.Callback callback) {
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            // Without a View host there is no Context, so assets stays null and any font loading
            // must check for that.
            assets = null;
            return;
        }
        assets = ((View) callback).getContext().getAssets();
    }
}
