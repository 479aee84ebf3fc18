/*
 * Keeps a map of image assets by id for a drawable and attaches bitmaps to them under a lock
 * shared by every instance. The constructor takes the Context from the host View. When the
 * callback is not a View, it logs a warning and uses an empty map with no Context.
 */
package app.asset;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.ImageAssetDelegate;

import com.airbnb.lottie.utils.Logger;

public final class ImageAssetManager {
    /**
     * Static, so updateBitmap calls on all managers are serialized against each other, not only
     * within one instance.
     */
    public static final Object LOCK = new Object();

    /**
     * Set only in the constructor from a local that is null, so it is null on every instance.
     */
    public final String imageDirectory;
    public final Map<String, LottieImageAsset> imageAssets;
    public final Context context;

    @Nullable public ImageAssetDelegate imageAssetDelegate;

    public ImageAssetManager(
        Drawable.Callback callback,
        Map<String, LottieImageAsset> imageAssets) {

        String imagesFolder = null;

        if (!TextUtils.isEmpty(imagesFolder)) {
            throw null;
        }
        imageDirectory = imagesFolder;

        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.imageAssets = new HashMap<>();
            context = null;
            return;
        }
        context = ((View) callback).getContext();
        this.imageAssets = imageAssets;
        imageAssetDelegate = null;
    }

    /**
     * Sets the bitmap on the asset stored under id and returns that same bitmap. The id must be a
     * key in imageAssets; otherwise get returns null and the call throws NullPointerException.
     */
    public Bitmap updateBitmap(String id, @Nullable Bitmap bitmap) {
        synchronized (LOCK) {
            imageAssets.get(id).setBitmap(bitmap);
            return bitmap;
        }
    }
}
