package ui.text;

import androidx.fragment.app.u_2;

import java.util.List;

import s6.p_2;

public final class FontGlyph {

	public final List<p_2> elements;

	public final char symbol;

	public final double weight;

	public final String name;

	public final String key;

	public FontGlyph(List<p_2> elements, char symbol, double weight, String name, String key) {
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
	 * Only symbol, key and name feed the hash, and elements and weight do not. name must not be
	 * null.
	 */
	public static int hash(char symbol, String key, String name) {
		int keyHash = u_2.d(key, (symbol + 0) * 31, 31);
		return name.hashCode() + keyHash;
	}
}
