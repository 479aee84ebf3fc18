/*
 * Process-wide LRU cache of LottieComposition objects keyed by font path, reached through the
 * shared instance.
 */
package ui.text;

import androidx.annotation.Nullable;

import androidx.collection.LruCache;

import com.airbnb.lottie.LottieComposition;

public final class TypefaceCache {

	public static final TypefaceCache instance = new TypefaceCache();

	public final LruCache<String, LottieComposition> cache;

	public TypefaceCache() {
		// Holds up to 20 entries; adding a 21st evicts the least recently used one.
		this.cache = new LruCache<>(20);
	}

	public final void put(@Nullable String fontPath, LottieComposition typeface) {
		if (fontPath == null) {
			return;
		}
		this.cache.put(fontPath, typeface);
	}
}
