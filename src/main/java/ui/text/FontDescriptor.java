/*
 * Names a font by family and style, with a Typeface that can be attached after construction.
 */
package ui.text;

import android.graphics.Typeface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class FontDescriptor {

	@NonNull
	public final String familyName;

	@NonNull
	public final String styleName;

	/**
	 * Null until code outside this class assigns a Typeface.
	 */
	@Nullable
	public Typeface typeface;

	// The second argument is accepted but not stored.
	public FontDescriptor(@NonNull String fontName, @NonNull String fontPostScriptName, @NonNull String fontFamilyName) {
		this.familyName = fontName;
		this.styleName = fontFamilyName;
	}
}
