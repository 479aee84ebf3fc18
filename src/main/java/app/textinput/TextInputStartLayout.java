/*
 * Builds the row shown at the start of a TextInputLayout: a checkable start icon followed by a
 * prefix text view. The constructor reads icon and prefix settings from the typed array and adds
 * the icon and then the prefix. updateVisibility derives the row's visibility from the icon,
 * prefixText and prefixHidden and then calls the owner's q. adjustEditTextPadding, run on each
 * measure and on each icon visibility change, pads the prefix from the owner's edit text.
 */
package app.textinput;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.TintTypedArray;
import androidx.appcompat.widget.d0_2;

import com.pririno.video.downloader.R;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import materialres.MaterialResourceHelper;
import textcompat.TextViewHelper;
import viewcompat.MarginHelper;
import viewcompat.ViewCompatHelper;
import viewutil.ViewHelper;

@SuppressLint("ViewConstructor")
public final class TextInputStartLayout extends LinearLayout {
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton startIconView;
    public final d0_2 prefixTextView;
    /**
     * updateVisibility reads this together with prefixHidden to decide whether the prefix view
     * shows.
     */
    @Nullable
    public CharSequence prefixText;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    @NonNull
    public ImageView.ScaleType startIconScaleType;
    /**
     * Starts at 0, so a requested size of 0 is treated as already applied and changes nothing.
     */
    public int startIconSize;
    public View.OnLongClickListener startIconLongClickListener;
    public boolean prefixHidden;

    public TextInputStartLayout(TextInputLayout textInputLayout, TintTypedArray typedArray) {
        super(textInputLayout.getContext());
        this.textInputLayout = textInputLayout;
        // Starts GONE (8) and horizontal; the frame params wrap width, match height and use
        // Gravity.START, and updateVisibility decides the real visibility later.
        setVisibility(8);
        setOrientation(0);
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
        startIconView = (CheckableImageButton) LayoutInflater.from(getContext()).inflate(R.layout.design_text_input_start_icon, this, false);
        IconHelper.setUpIconButton(startIconView);
        prefixTextView = new d0_2(getContext(),null);
        if (MaterialResourceHelper.isLargeFontScale(getContext())) MarginHelper.setMarginEnd((ViewGroup.MarginLayoutParams) startIconView.getLayoutParams(), 0);
        setStartIconOnClickListener(null);
        setStartIconOnLongClickListener(null);
        if (typedArray.hasValue(67)) startIconTintList = MaterialResourceHelper.getColorStateList(getContext(), typedArray, 67);
        if (typedArray.hasValue(68)) startIconTintMode = ViewHelper.parseTintMode(typedArray.j(68, -1), null);
        // Tint must be read before the drawable is set, since setStartIconDrawable applies the
        // stored tint; content description and checkable state are read only when a drawable
        // attribute exists.
        if (typedArray.hasValue(64)) {
            setStartIconDrawable(typedArray.g(64));
            if (typedArray.hasValue(63)) setStartIconContentDescription(typedArray.getText(63));
            startIconView.setCheckable(typedArray.getBoolean(62,true));
        }
        // Falls back to the minimum touch target size; a negative attribute value would make
        // setStartIconSize throw.
        setStartIconSize(typedArray.f(65,getResources().getDimensionPixelSize(R.dimen.mtrl_min_touch_target_size)));
        if (typedArray.hasValue(66)) {
            ImageView.ScaleType scaleType = IconHelper.convertScaleType(typedArray.j(66, -1));
            startIconView.setScaleType(scaleType);
            startIconScaleType = scaleType;
        }
        prefixTextView.setVisibility(8);
        prefixTextView.setId(R.id.textinput_prefix_text);
        prefixTextView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        ViewCompatHelper.LiveRegionImpl.setAccessibilityLiveRegion(prefixTextView,1);
        TextViewHelper.setTextAppearance(prefixTextView, typedArray.l(58,0));
        if (typedArray.hasValue(59))
            prefixTextView.setTextColor(typedArray.getColorStateList(59));
        CharSequence text = typedArray.getText(57);
        // An empty prefix counts as no prefix
        prefixText = !TextUtils.isEmpty(text) ? text : null;
        // The view receives the raw text, empty or not; only prefixText maps empty to null.
        prefixTextView.setText(text);
        updateVisibility();
        addView(startIconView);
        addView(prefixTextView);
    }

    public final void setStartIconContentDescription(@Nullable CharSequence charSequence) {
        if (startIconView.getContentDescription() != charSequence) startIconView.setContentDescription(charSequence);
    }

    public final void setStartIconDrawable(@Nullable Drawable drawable) {
        startIconView.setImageDrawable(drawable);
        // A null drawable also hides the icon and clears its listeners and content description; a
        // drawable gets the tint before it is shown and a drawable state refresh after.
        if (drawable != null) {
            IconHelper.applyIconTint(textInputLayout,startIconView,startIconTintList,startIconTintMode);
            setStartIconVisible(true);
            IconHelper.refreshIconDrawableState(textInputLayout,startIconView,startIconTintList);
        } else {
            setStartIconVisible(false);
            setStartIconOnClickListener(null);
            setStartIconOnLongClickListener(null);
            setStartIconContentDescription(null);
        }
    }

    public final void setStartIconSize(int iconSize) {
        // Example: calling with 48 twice updates the minimum size once; -1 throws before any state
        // changes.
        if (iconSize < 0) throw new IllegalArgumentException("startIconSize cannot be less than 0");
        if (iconSize != startIconSize) {
            startIconSize = iconSize;
            IconHelper.setIconMinSize(startIconView,iconSize);
        }
    }

    public final void setStartIconOnLongClickListener(@Nullable View.OnLongClickListener startIconOnLongClickListener) {
        startIconLongClickListener = startIconOnLongClickListener;
        IconHelper.setIconOnLongClickListener(startIconView,startIconOnLongClickListener);
    }

    public final void setStartIconVisible(boolean visible) {
        // Acts only on a change, so repeated calls neither redo padding nor rerun
        // updateVisibility.
        if ((startIconView.getVisibility() == 0) != visible) {
            startIconView.setVisibility(visible ? 0 : 8);
            adjustEditTextPadding();
            updateVisibility();
        }
    }

    public final void adjustEditTextPadding() {
        TextView editText = textInputLayout.e;
        // Nothing to align while the owner has no edit text; onMeasure retries on each measure
        // pass.
        if (editText == null) return;
        boolean startIconVisible = startIconView.getVisibility() == 0;
        // Example: with the icon GONE and an edit text start padding of 16 px, the prefix gets 16
        // px start padding; with the icon VISIBLE it gets 0. Top and bottom copy the edit text's
        // compound padding.
        int paddingStart = !startIconVisible ? ViewCompatHelper.PaddingImpl.getPaddingStart(editText) : 0;
        d0_2 prefixTextLayout = prefixTextView;
        int paddingTop = editText.getCompoundPaddingTop();
        int paddingEnd = getContext().getResources().getDimensionPixelSize(R.dimen.material_input_text_to_prefix_suffix_padding);
        int paddingBottom = editText.getCompoundPaddingBottom();
        ViewCompatHelper.PaddingImpl.setPaddingRelative(prefixTextLayout,paddingStart,paddingTop,paddingEnd,paddingBottom);
    }

    public final void updateVisibility() {
        // The prefix view shows only for non-null text that is not hidden, and the row shows if
        // the icon or the prefix shows. Example: icon GONE, prefixText "$" and prefixHidden true
        // leave both row and prefix GONE.
        boolean hasPrefixTextToHide = prefixText != null && !prefixHidden;
        boolean hidePrefixText = (startIconView.getVisibility() == 0) || hasPrefixTextToHide;
        setVisibility(hidePrefixText ? 0 : 8);
        prefixTextView.setVisibility(hasPrefixTextToHide ? 0 : 8);
        textInputLayout.q();
    }

    @Override
    public final void onMeasure(int oldLeft, int oldTop) {
        super.onMeasure(oldLeft, oldTop);
        // Padding is redone after each measure so it follows later changes to the edit text's
        // padding.
        adjustEditTextPadding();
    }

    public final void setStartIconOnClickListener(@Nullable View.OnClickListener clickListener) {
        // The listener stored in startIconLongClickListener is passed alongside, so this call uses
        // whichever long-click listener was set last.
        IconHelper.setIconOnClickListener(startIconView, clickListener, startIconLongClickListener);
    }
}
