/*
 * Applies XML and text-appearance styling to one TextView. loadFromAttributes reads, in order, the
 * drawable tints, the referenced text appearance, the view's own appearance attributes, autosize
 * settings and the baseline and line-height sizes. readTextAppearance sets the shared textStyle,
 * fontTypeface and fontPending fields, which loadFromAttributes, applyTextAppearance and the async
 * font callback then apply. Tints captured in loadFromAttributes are applied only when
 * applyCompoundDrawablesTints is called later. All autosize state and logic are delegated to
 * AutoSizeHelper.
 */
package unnamed;

import androidx.appcompat.widget.TintTypedArray;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.R;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.TextViewCompat;

import java.lang.ref.WeakReference;

public class TextStyleHelper {
    private final TextView textView;
    @NonNull
    private final AutoSizeHelper autoSizeHelper;

    /**
     * Each tint field stays null when its drawable attribute is absent or has no tint list. A null
     * field means that side is left untinted.
     */
    private TintInfo tintTop;
    private TintInfo tintStart;
    private TintInfo tintEnd;
    private TintInfo tintRight;
    private TintInfo tintBottom;
    private TintInfo tintLeft;

    /**
     * Overwritten by each appearance read, so the last appearance read decides the style used with
     * fontTypeface.
     */
    private int textStyle = Typeface.NORMAL;
    private Typeface fontTypeface;
    /**
     * True while a resource font loads asynchronously. onFontRetrieved applies the loaded font
     * only if this is still true. A later typeface attribute clears it, so a late font is then
     * dropped.
     */
    private boolean fontPending;

    public TextStyleHelper(TextView view) {
        textView = view;
        autoSizeHelper = new AutoSizeHelper(textView);
    }

    @SuppressLint("NewApi")
    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        final Context context = textView.getContext();
        final DrawableManager drawableManager = DrawableManager.get();

        final TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.AppCompatTextHelper, defStyleAttr, 0);

        // -1 means no textAppearance reference was given, which skips the appearance block below.
        final int ap = typedArray.getResourceId(R.styleable.AppCompatTextHelper_android_textAppearance, -1);
        if (typedArray.hasValue(R.styleable.AppCompatTextHelper_android_drawableLeft)) {
            tintLeft = createTintInfo(context, drawableManager,
                    typedArray.getResourceId(R.styleable.AppCompatTextHelper_android_drawableLeft, 0));
        }
        if (typedArray.hasValue(R.styleable.AppCompatTextHelper_android_drawableTop)) {
            tintTop = createTintInfo(context,
                    drawableManager, typedArray.getResourceId(R.styleable.AppCompatTextHelper_android_drawableTop, 0));
        }
        if (typedArray.hasValue(R.styleable.AppCompatTextHelper_android_drawableRight)) {
            tintRight = createTintInfo(context, drawableManager,
                    typedArray.getResourceId(R.styleable.AppCompatTextHelper_android_drawableRight, 0));
        }
        if (typedArray.hasValue(R.styleable.AppCompatTextHelper_android_drawableBottom)) {
            tintBottom = createTintInfo(context, drawableManager,
                    typedArray.getResourceId(R.styleable.AppCompatTextHelper_android_drawableBottom, 0));
        }
        // Start and end drawables are read only on API 17 and above. Below that, tintStart and
        // tintEnd stay null.
        if (Build.VERSION.SDK_INT >= 17) {
            // Attempt to read the relative Drawable tints
            if (typedArray.hasValue(R.styleable.AppCompatTextHelper_android_drawableStart)) {
                tintStart = createTintInfo(context, drawableManager,
                        typedArray.getResourceId(R.styleable.AppCompatTextHelper_android_drawableStart, 0));
            }
            if (typedArray.hasValue(R.styleable.AppCompatTextHelper_android_drawableEnd)) {
                tintEnd = createTintInfo(context, drawableManager,
                        typedArray.getResourceId(R.styleable.AppCompatTextHelper_android_drawableEnd, 0));
            }
        }
        typedArray.recycle();

        // With a password transformation, all-caps is never read or applied, from either source.
        final boolean hasPwdTm = textView.getTransformationMethod() instanceof PasswordTransformationMethod;
        boolean allCapsSet = false;
        boolean allCapsEnabled = false;
        ColorStateList textColor = null;
        ColorStateList textColorHint = null;
        ColorStateList textColorLink = null;

        if (ap != -1) {
            final TintTypedArray appearance = TintTypedArray.obtainStyledAttributes(
                    context, ap, R.styleable.TextAppearance);
            if (!hasPwdTm && appearance.hasValue(R.styleable.TextAppearance_textAllCaps)) {
                allCapsSet = true;
                allCapsEnabled = appearance.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
            }
            readTextAppearance(context, appearance);
            if (Build.VERSION.SDK_INT < 23) {
                if (appearance.hasValue(R.styleable.TextAppearance_android_textColor)) {
                    textColor = appearance.getColorStateList(R.styleable.TextAppearance_android_textColor);
                }
                if (appearance.hasValue(R.styleable.TextAppearance_android_textColorHint)) {
                    textColorHint = appearance.getColorStateList(
                            R.styleable.TextAppearance_android_textColorHint);
                }
                if (appearance.hasValue(R.styleable.TextAppearance_android_textColorLink)) {
                    textColorLink = appearance.getColorStateList(
                            R.styleable.TextAppearance_android_textColorLink);
                }
            }
            appearance.recycle();
        }

        // Reads TextAppearance attributes set on the view or its default style, not in a
        // referenced appearance.
        final TintTypedArray textAppearance = TintTypedArray.obtainStyledAttributes(context, attrs,
                R.styleable.TextAppearance, defStyleAttr, 0);
        if (!hasPwdTm && textAppearance.hasValue(R.styleable.TextAppearance_textAllCaps)) {
            // A textAllCaps set on the view overrides the one from the text appearance, even if false
            allCapsEnabled = textAppearance.getBoolean(R.styleable.TextAppearance_textAllCaps, false);
            allCapsSet = true;
        }
        if (Build.VERSION.SDK_INT < 23) {
            if (textAppearance.hasValue(R.styleable.TextAppearance_android_textColor)) {
                textColor = textAppearance.getColorStateList(R.styleable.TextAppearance_android_textColor);
            }
            if (textAppearance.hasValue(R.styleable.TextAppearance_android_textColorHint)) {
                textColorHint = textAppearance.getColorStateList(
                        R.styleable.TextAppearance_android_textColorHint);
            }
            if (textAppearance.hasValue(R.styleable.TextAppearance_android_textColorLink)) {
                textColorLink = textAppearance.getColorStateList(
                        R.styleable.TextAppearance_android_textColorLink);
            }
        }
        // On API 28 and above, an explicit size of exactly 0 px is forced onto the view. Other
        // sizes are not handled here.
        if (Build.VERSION.SDK_INT >= 28) {
            if (textAppearance.hasValue(R.styleable.TextAppearance_android_textSize)
                    && textAppearance.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1) == 0) {
                // A text size of zero is applied explicitly
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0);
            }
        }
        readTextAppearance(context, textAppearance);
        textAppearance.recycle();

        if (textColor != null) {
            textView.setTextColor(textColor);
        }
        if (textColorHint != null) {
            textView.setHintTextColor(textColorHint);
        }
        if (textColorLink != null) {
            textView.setLinkTextColor(textColorLink);
        }
        if (!hasPwdTm && allCapsSet) {
            setAllCaps(allCapsEnabled);
        }
        // When the font is still loading asynchronously, fontTypeface is null here, so the
        // callback applies it later.
        if (fontTypeface != null) {
            textView.setTypeface(fontTypeface, textStyle);
        }
        autoSizeHelper.loadFromAttributes(attrs, defStyleAttr);
        // Only with platform autosize support is the helper's configuration copied onto the
        // TextView. Without it, onLayout drives autosizing instead. An empty size array copies
        // nothing.
        if (BuildFlags.AUTO_SIZE_SUPPORTED && autoSizeHelper.getAutoSizeTextType()
                != TextView.AUTO_SIZE_TEXT_TYPE_NONE) {
            final int[] autoSizeTextSizesInPx = autoSizeHelper.getAutoSizeTextAvailableSizes();
            if (autoSizeTextSizesInPx.length > 0) {
                // A granularity other than -1 on the view selects the min/max/step form. Otherwise
                // the helper's preset sizes are used.
                if (textView.getAutoSizeStepGranularity() != -1) {
                    textView.setAutoSizeTextTypeUniformWithConfiguration(
                            autoSizeHelper.getAutoSizeMinTextSize(),
                            autoSizeHelper.getAutoSizeMaxTextSize(),
                            autoSizeHelper.getAutoSizeStepGranularity(), TypedValue.COMPLEX_UNIT_PX);
                } else {
                    textView.setAutoSizeTextTypeUniformWithPresetSizes(
                            autoSizeTextSizesInPx, TypedValue.COMPLEX_UNIT_PX);
                }
            }
        }

        final TintTypedArray tv = TintTypedArray.obtainStyledAttributes(context, attrs, R.styleable.AppCompatTextView);
        // -1 stands for an unset attribute. Only values that are set are passed on below.
        final int firstBaselineToTopHeight =
                tv.getDimensionPixelSize(R.styleable.AppCompatTextView_firstBaselineToTopHeight, -1);
        final int lastBaselineToBottomHeight =
                tv.getDimensionPixelSize(R.styleable.AppCompatTextView_lastBaselineToBottomHeight, -1);
        final int lineHeight = tv.getDimensionPixelSize(R.styleable.AppCompatTextView_lineHeight, -1);
        tv.recycle();

        // Now apply the parsed new attributes
        if (firstBaselineToTopHeight != -1) {
            TextViewCompat.b(textView, firstBaselineToTopHeight);
        }
        if (lastBaselineToBottomHeight != -1) {
            TextViewCompat.c(textView, lastBaselineToBottomHeight);
        }
        if (lineHeight != -1) {
            TextViewCompat.d(textView, lineHeight);
        }
    }

    /**
     * The app-namespace fontFamily wins over the android one when both are set. fontTypeface is
     * reset first, so a family that fails to resolve leaves it null. A restricted context skips
     * resource font loading and only tries the family name as a string.
     */
    private void readTextAppearance(Context context, TintTypedArray appearance) {
        textStyle = appearance.getInt(R.styleable.TextAppearance_android_textStyle, textStyle);
        if (appearance.hasValue(R.styleable.TextAppearance_android_fontFamily)
                || appearance.hasValue(R.styleable.TextAppearance_fontFamily)) {
            fontTypeface = null;
            int fontFamilyId = appearance.hasValue(R.styleable.TextAppearance_fontFamily)
                    ? R.styleable.TextAppearance_fontFamily
                    : R.styleable.TextAppearance_android_fontFamily;
            if (!context.isRestricted()) {
                final WeakReference<TextView> textViewWeak = new WeakReference<TextView>(textView);
                ResourcesCompat.FontCallback fontCallback =
                        new ResourcesCompat.FontCallback() {
                            @Override
                            public void onFontRetrieved(@NonNull Typeface typeface) {
                                TextStyleHelper.this.onFontRetrieved(textViewWeak, typeface);
                            }

                            @Override
                            public void onFontRetrievalFailed(int reason) {
                                // ignored
                            }
                        };
                try {
                    // A null return means the font is still loading, so fontPending lets the
                    // callback apply it when ready.
                    fontTypeface = appearance.getFont(fontFamilyId, textStyle, fontCallback);
                    fontPending = fontTypeface == null;
                } catch (UnsupportedOperationException | Resources.NotFoundException ex) {
                    // not a font resource; the family name is tried below
                }
            }
            if (fontTypeface == null) {
                // Try with the family name as a string
                String familyName = appearance.getString(fontFamilyId);
                if (familyName != null) {
                    fontTypeface = Typeface.create(familyName, textStyle);
                }
            }
        } else if (appearance.hasValue(R.styleable.TextAppearance_android_typeface)) {
            fontPending = false;
            // Values other than 1, 2 or 3 leave fontTypeface as it was.
            int typeface = appearance.getInt(R.styleable.TextAppearance_android_typeface, 1);
            switch (typeface) {
                case 1: // sans
                    fontTypeface = Typeface.SANS_SERIF;
                    return;
                case 2: // serif
                    fontTypeface = Typeface.SERIF;
                    return;
                case 3: // monospace
                    fontTypeface = Typeface.MONOSPACE;
                    return;
            }
        }
    }

    /**
     * Uses the current textStyle, not the one present when loading began. It does nothing if the
     * view reference has been cleared.
     */
    void onFontRetrieved(WeakReference<TextView> textViewWeak, final Typeface typeface) {
        if (fontPending) {
            fontTypeface = typeface;
            final TextView textView = textViewWeak.get();
            if (textView != null) {
                textView.setTypeface(typeface, textStyle);
            }
        }
    }

    /**
     * Applies a text appearance at runtime. Unlike loadFromAttributes, it sets all-caps even with
     * a password transformation, forces a 0 size on every API level, and reads only textColor, not
     * hint or link colors.
     */
    public void applyTextAppearance(Context context, int resId) {
        final TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, resId, R.styleable.TextAppearance);

        if (typedArray.hasValue(R.styleable.TextAppearance_textAllCaps)) {
            setAllCaps(typedArray.getBoolean(R.styleable.TextAppearance_textAllCaps, false));
        }
        if (Build.VERSION.SDK_INT < 23) {
            if (typedArray.hasValue(R.styleable.TextAppearance_android_textColor)) {
                final ColorStateList textColor = typedArray.getColorStateList(R.styleable.TextAppearance_android_textColor);
                if (textColor != null) {
                    textView.setTextColor(textColor);
                }
            }
        }
        if (typedArray.hasValue(R.styleable.TextAppearance_android_textSize)
                && typedArray.getDimensionPixelSize(R.styleable.TextAppearance_android_textSize, -1) == 0) {
            // A text size of zero is applied explicitly
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0);
        }
        readTextAppearance(context, typedArray);
        typedArray.recycle();
        if (fontTypeface != null) {
            textView.setTypeface(fontTypeface, textStyle);
        }
    }

    public void setAllCaps(boolean allCaps) {
        textView.setAllCaps(allCaps);
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom at indices 0 to 3. The relative array
     * holds start at 0 and end at 2. Nothing is tinted unless loadFromAttributes has already
     * stored TintInfo.
     */
    public void applyCompoundDrawablesTints() {
        if (tintLeft != null || tintTop != null
                || tintRight != null || tintBottom != null) {
            final Drawable[] compoundDrawables = textView.getCompoundDrawables();
            applyDrawableTint(compoundDrawables[0], tintLeft);
            applyDrawableTint(compoundDrawables[1], tintTop);
            applyDrawableTint(compoundDrawables[2], tintRight);
            applyDrawableTint(compoundDrawables[3], tintBottom);
        }
        if (Build.VERSION.SDK_INT >= 17 && (tintStart != null || tintEnd != null)) {
            final Drawable[] compoundDrawables = textView.getCompoundDrawablesRelative();
            applyDrawableTint(compoundDrawables[0], tintStart);
            applyDrawableTint(compoundDrawables[2], tintEnd);
        }
    }

    private void applyDrawableTint(Drawable drawable, TintInfo info) {
        if (drawable != null && info != null) {
            // Tinting uses the view's current drawable state, so the color follows states such as
            // pressed or disabled.
            DrawableManager.tintDrawable(drawable, info, textView.getDrawableState());
        }
    }

    private static TintInfo createTintInfo(Context context,
                                           DrawableManager drawableManager, int drawableId) {
        // Returns null when the manager has no tint list for this drawable, leaving that side
        // untinted.
        final ColorStateList tintList = drawableManager.getTintList(context, drawableId);
        if (tintList != null) {
            TintInfo tint = new TintInfo();
            tint.d = true;
            tint.a = tintList;
            return tint;
        }
        return null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Without platform autosize, the helper recomputes the size on every layout pass.
        if (!BuildFlags.AUTO_SIZE_SUPPORTED) {
            autoSizeText();
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onSetTextSize(int unit, float size) {
        // While autosize is enabled, an explicit size is not forwarded, so the helper keeps
        // control of the size.
        if (!BuildFlags.AUTO_SIZE_SUPPORTED && !isAutoSizeEnabled()) {
            setTextSizeInternal(unit, size);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void autoSizeText() {
        autoSizeHelper.autoSizeText();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public boolean isAutoSizeEnabled() {
        return autoSizeHelper.isAutoSizeEnabled();
    }

    private void setTextSizeInternal(int unit, float size) {
        autoSizeHelper.setTextSizeInternal(unit, size);
    }

    public void setAutoSizeTextType(int autoSizeTextType) {
        autoSizeHelper.setAutoSizeTextType(autoSizeTextType);
    }

    /**
     * Declared to throw IllegalArgumentException, which propagates straight from the helper's
     * validation.
     */
    public void setAutoSizeUniformConfig(int autoSizeMinTextSizeInPx, int autoSizeMaxTextSizeInPx,
                                         int autoSizeStepGranularityInPx, int unit) throws IllegalArgumentException {
        autoSizeHelper.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSizeInPx, autoSizeMaxTextSizeInPx,
                autoSizeStepGranularityInPx, unit);
    }

    public void setAutoSizePresetSizes(@NonNull int[] autoSizeTextSizesInPx, int unit)
            throws IllegalArgumentException {
        autoSizeHelper.setAutoSizeTextTypeUniformWithPresetSizes(autoSizeTextSizesInPx, unit);
    }

    public int getAutoSizeTextType() {
        return autoSizeHelper.getAutoSizeTextType();
    }

    public int getAutoSizeStepGranularity() {
        return autoSizeHelper.getAutoSizeStepGranularity();
    }

    public int getAutoSizeMinTextSize() {
        return autoSizeHelper.getAutoSizeMinTextSize();
    }

    public int getAutoSizeMaxTextSize() {
        return autoSizeHelper.getAutoSizeMaxTextSize();
    }

    public int[] getAutoSizeTextSizes() {
        return autoSizeHelper.getAutoSizeTextAvailableSizes();
    }
}
