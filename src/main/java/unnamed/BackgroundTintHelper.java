/*
 * Keeps background tinting for a single view from two sources: a default tint list that
 * DrawableManager gives for the background resource id, and a tint list or mode set explicitly.
 * Every setter ends by calling applyTint, so the current background drawable follows the state at
 * once. applyTint first tries the framework tint that ViewCompat reports, on API 21 always and
 * above it only when a default tint exists. Failing that, the explicit tint wins over the default
 * one. loadFromAttributes reads the background, tint and tint mode attributes at inflation.
 */
package unnamed;

import androidx.appcompat.widget.TintTypedArray;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.R;
import androidx.core.view.ViewCompat;

public class BackgroundTintHelper {
    /**
     * A value of -1 means the background did not come from a known resource id.
     */
    private int backgroundResId = -1;
    private TintInfo internalTintInfo;
    private TintInfo tintInfo;
    /**
     * A scratch object reused by applyCompatTint, which avoids allocating on every applyTint.
     */
    private TintInfo tmpTintInfo;
    private final View view;
    private final DrawableManager drawableManager = DrawableManager.get();

    public BackgroundTintHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TintTypedArray wrapper = TintTypedArray.obtainStyledAttributes(view.getContext(), attrs,
                R.styleable.ViewBackgroundHelper, defStyleAttr, 0);
        try {
            if (wrapper.hasValue(R.styleable.ViewBackgroundHelper_android_background)) {
                // The resource id is recorded so that its default tint list, if DrawableManager
                // has one, becomes the internal tint.
                backgroundResId = wrapper.getResourceId(R.styleable.ViewBackgroundHelper_android_background, -1);
                ColorStateList bgTintList = drawableManager.getTintList(view.getContext(), backgroundResId);
                if (bgTintList != null) //noinspection WrongCall
                {
                    setInternalTintList(bgTintList);
                }
            }
            // Tint attributes go to ViewCompat, not to tintInfo, so applyCompatTint later picks
            // them up.
            if (wrapper.hasValue(R.styleable.ViewBackgroundHelper_backgroundTint)) {
                ViewCompat.setBackgroundTintList(view, wrapper.getColorStateList(
                        R.styleable.ViewBackgroundHelper_backgroundTint));
            }
            if (wrapper.hasValue(R.styleable.ViewBackgroundHelper_backgroundTintMode)) {
                ViewCompat.setBackgroundTintMode(view,
                        androidx.appcompat.widget.DrawableUtils.parseTintMode(wrapper.getInt(R.styleable.ViewBackgroundHelper_backgroundTintMode, -1),
                                null));
            }
        } finally {
            // The array is recycled in the finally block, so it is released even if reading an
            // attribute throws.
            wrapper.recycle();
        }
    }

    public void setBackgroundResId(int resId) {
        backgroundResId = resId;
        setInternalTintList(drawableManager != null ? drawableManager
                .getTintList(view.getContext(), resId) : null);
        applyTint();
    }

    public void onSetBackgroundDrawable(Drawable background) {
        // A drawable set directly has no resource id, so the default tint is dropped and only an
        // explicit tint can apply.
        backgroundResId = -1;
        setInternalTintList(null);
        applyTint();
    }

    public void setBackgroundTintList(ColorStateList tint) {
        if (tintInfo == null) {
            tintInfo = new TintInfo();
        }
        tintInfo.mTintList = tint;
        tintInfo.mHasTintList = true;
        applyTint();
    }

    public ColorStateList getBackgroundTintList() {
        return tintInfo != null ? tintInfo.mTintList : null;
    }

    public void setBackgroundTintMode(PorterDuff.Mode tintMode) {
        if (tintInfo == null) {
            tintInfo = new TintInfo();
        }
        tintInfo.mTintMode = tintMode;
        tintInfo.mHasTintMode = true;
        applyTint();
    }

    public PorterDuff.Mode getBackgroundTintMode() {
        return tintInfo != null ? tintInfo.mTintMode : null;
    }

    public void applyTint() {
        Drawable background = view.getBackground();
        if (background != null) {
            if (shouldUseFrameworkTint() && applyCompatTint(background)) {
                return;
            }
            // The explicit tint, once set, is used even if the internal default tint also exists.
            if (tintInfo != null) {
                DrawableManager.tintDrawable(background, tintInfo, view.getDrawableState());
            } else if (internalTintInfo != null) {
                DrawableManager.tintDrawable(background, internalTintInfo, view.getDrawableState());
            }
        }
    }

    /**
     * A null tint removes the internal tint entirely rather than storing an empty list.
     */
    void setInternalTintList(ColorStateList tint) {
        if (tint != null) {
            if (internalTintInfo == null) {
                internalTintInfo = new TintInfo();
            }
            internalTintInfo.mTintList = tint;
            internalTintInfo.mHasTintList = true;
        } else {
            internalTintInfo = null;
        }
        applyTint();
    }

    private boolean shouldUseFrameworkTint() {
        // API 21 always tries the framework tint first; newer versions try it only when an
        // internal tint exists; older versions never do.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            return internalTintInfo != null;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    private boolean applyCompatTint(@NonNull Drawable background) {
        if (tmpTintInfo == null) {
            tmpTintInfo = new TintInfo();
        }
        final TintInfo info = tmpTintInfo;
        // Clearing first stops a list or mode from a previous call from leaking into this one.
        info.clear();
        final ColorStateList tintList = ViewCompat.getBackgroundTintList(view);
        if (tintList != null) {
            info.mHasTintList = true;
            info.mTintList = tintList;
        }
        final PorterDuff.Mode mode = ViewCompat.getBackgroundTintMode(view);
        if (mode != null) {
            info.mHasTintMode = true;
            info.mTintMode = mode;
        }
        // The method returns false when ViewCompat reports neither a list nor a mode, letting
        // applyTint fall back to tintInfo or internalTintInfo.
        if (info.mHasTintList || info.mHasTintMode) {
            DrawableManager.tintDrawable(background, info, view.getDrawableState());
            return true;
        }
        return false;
    }
}
