package ui.text;

import androidx.annotation.Nullable;

import k6.c_2;

import app.iterators.f_2;

public final class TypefaceCache {

	public static final TypefaceCache instance = new TypefaceCache();

	public final f_2<String, c_2> cache;

	public TypefaceCache() {
		this.cache = new f_2<>(20);
	}

	/**
	 * A null path is skipped, so nothing is ever stored under a null key.
	 */
	public final void put(@Nullable String fontPath, c_2 typeface) {
		if (fontPath == null) {
			return;
		}
		this.cache.put(fontPath, typeface);
	}
}
