/*
 * Immutable glyph record whose hash uses only the symbol, key and name, never the elements or
 * weight.
 */
package ui.text;

import com.airbnb.lottie.model.content.ShapeGroup;

import java.util.List;

public final class FontGlyph {

	public final List<ShapeGroup> elements;

	public final char symbol;

	public final double weight;

	public final String name;

	public final String key;

	public FontGlyph(List<ShapeGroup> elements, char symbol, double weight, String name, String key) {
		this.elements = elements;
		this.symbol = symbol;
		this.weight = weight;
		this.name = name;
		this.key = key;
	}

	@Override
	public final int hashCode() {
		return hash(this.symbol, this.key, this.name);
	}

	/**
	 * Static, so a key can be computed without a glyph; for symbol 'A' (65) it gives
	 * (key.hashCode() + 2015) * 31 + name.hashCode(). A null key or name throws.
	 */
	public static int hash(char symbol, String key, String name) {
		int keyHash = (key.hashCode() + (symbol + 0) * 31) * 31;
		return name.hashCode() + keyHash;
	}
}
