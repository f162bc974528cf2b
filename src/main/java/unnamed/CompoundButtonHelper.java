/*
 * Applies a drawable, tint list and tint mode to a CompoundButton's button drawable.
 * loadFromAttributes reads these from the AppCompat CompoundButton styleable and passes them to
 * CompoundButtonCompat. The setters store the values in fields and call applyButtonTint, which
 * re-tints a mutated wrapper of the current drawable. onToggle re-applies the tint on alternate
 * calls, and compensateWidth adds the drawable width on old platform levels.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

public class CompoundButtonHelper {
    private final CompoundButton button;
    private ColorStateList tintList = null;
    private PorterDuff.Mode tintMode = null;
    /**
     * These flags separate "never set" from "set to null": once a setter runs, its value is
     * applied even if null, while an untouched tint or mode is left as the drawable has it.
     */
    private boolean hasTint = false;
    private boolean hasTintMode = false;
    private boolean skipInvalidation;

    public CompoundButtonHelper(CompoundButton button) {
        this.button = button;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // The TypedArray must be recycled after use, hence the finally block.
        TypedArray array = this.button.getContext().obtainStyledAttributes(attrs, R.styleable.CompoundButton, defStyleAttr, 0);

        try {
            int value;
            if (array.hasValue(R.styleable.CompoundButton_android_button)) {
                value = array.getResourceId(R.styleable.CompoundButton_android_button, 0);
                if (value != 0) {
                    this.button.setButtonDrawable(AppCompatResources.getDrawable(this.button.getContext(), value));
                }
            }

            if (array.hasValue(R.styleable.CompoundButton_buttonTint)) {
                CompoundButtonCompat.setButtonTintList(this.button, array.getColorStateList(R.styleable.CompoundButton_buttonTint));
            }

            if (array.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
                // Values parseTintMode does not recognise, including the -1 default, fall back to
                // the null passed here.
                value = array.getInt(R.styleable.CompoundButton_buttonTintMode, -1);
                CompoundButtonCompat.setButtonTintMode(this.button, androidx.appcompat.widget.DrawableUtils.parseTintMode(value, (PorterDuff.Mode) null));
            }
        } finally {
            array.recycle();
        }

    }

    public void setButtonTintList(ColorStateList tintList) {
        this.tintList = tintList;
        this.hasTint = true;
        this.applyButtonTint();
    }

    public ColorStateList getButtonTintList() {
        return this.tintList;
    }

    public void setButtonTintMode(@Nullable PorterDuff.Mode tintMode) {
        this.tintMode = tintMode;
        this.hasTintMode = true;
        this.applyButtonTint();
    }

    public PorterDuff.Mode getButtonTintMode() {
        return this.tintMode;
    }

    public void onToggle() {
        // every second call is skipped
        if (this.skipInvalidation) {
            this.skipInvalidation = false;
        } else {
            this.skipInvalidation = true;
            this.applyButtonTint();
        }

    }

    void applyButtonTint() {
        Drawable drawable = CompoundButtonCompat.getButtonDrawable(this.button);
        // Without a drawable, or before either setter has run, the drawable is left untouched.
        if (drawable != null && (this.hasTint || this.hasTintMode)) {
            // wrap allows tinting on older platforms, and mutate gives this drawable its own
            // state, so the tint does not spread to other views sharing the same drawable
            // resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
            if (this.hasTint) {
                DrawableCompat.setTintList(drawable, this.tintList);
            }

            if (this.hasTintMode) {
                DrawableCompat.setTintMode(drawable, this.tintMode);
            }

            if (drawable.isStateful()) {
                // The newly wrapped stateful drawable is synced to the button's current state so
                // it does not draw in its default state until the next state change.
                drawable.setState(this.button.getDrawableState());
            }

            this.button.setButtonDrawable(drawable);
        }
    }

    public int compensateWidth(int width) {
        // Below API 17 the drawable width is added, e.g. 100 plus a 32-pixel-wide drawable returns
        // 132; on newer levels the width comes back unchanged.
        if (Build.VERSION.SDK_INT < 17) {
            Drawable drawable = CompoundButtonCompat.getButtonDrawable(this.button);
            if (drawable != null) {
                width += drawable.getIntrinsicWidth();
            }
        }

        return width;
    }
}
