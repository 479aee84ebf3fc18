/*
 * Mutable set of text rendering settings, in which both constructors and assign write every field
 * at once. hashCode combines only fontFamily, text, textSize, alignment, color, letterSpacing and
 * maxLines, so styles differing only in lineSpacing, padding, shadowRadius or bold hash the same.
 */
package ui.text;

import androidx.annotation.ColorInt;

public final class TextStyle {

	public String fontFamily;

	public String text;

	public float textSize;

	public TextStyle.TextAlignment alignment;

	@ColorInt
	public int color;

	public float letterSpacing;

	public float lineSpacing;

	public int maxLines;

	public int padding;

	public float shadowRadius;

	public boolean bold;

	/**
	 * Leaves fontFamily, text and alignment null, so hashCode throws until assign sets them.
	 */
	public TextStyle() {
	}

	public TextStyle(String fontFamily, String text, float textSize, TextStyle.TextAlignment alignment, int color, float letterSpacing, float lineSpacing, int maxLines, int padding, float shadowRadius, boolean bold) {
		this.assign(fontFamily, text, textSize, alignment, color, letterSpacing, lineSpacing, maxLines, padding, shadowRadius, bold);
	}

	public final void assign(String fontFamily, String text, float textSize, TextStyle.TextAlignment alignment, int color, float letterSpacing, float lineSpacing, int maxLines, int padding, float shadowRadius, boolean bold) {
		this.fontFamily = fontFamily;
		this.text = text;
		this.textSize = textSize;
		this.alignment = alignment;
		this.color = color;
		this.letterSpacing = letterSpacing;
		this.lineSpacing = lineSpacing;
		this.maxLines = maxLines;
		this.padding = padding;
		this.shadowRadius = shadowRadius;
		this.bold = bold;
	}

	@Override
	public final int hashCode() {
		int result = this.fontFamily.hashCode() * 31;
		// The sum is computed in float and cast back to int, so the fraction of textSize is cut
		// off.
		result = (int) ((this.text.hashCode() + result) * 31 + this.textSize) * 31;
		result = (this.alignment.ordinal() + result) * 31 + this.color;
		// Raw bits of the float, so 0.0f and -0.0f give different hashes.
		long letterSpacingBits = Float.floatToRawIntBits(this.letterSpacing);
		return (result * 31 + (int) (letterSpacingBits ^ letterSpacingBits >>> 32)) * 31 + this.maxLines;
	}

	public enum TextAlignment {
		LEFT_ALIGN, RIGHT_ALIGN, CENTER
	}
}
