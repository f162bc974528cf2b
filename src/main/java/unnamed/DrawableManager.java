/*
 * Maps a few AppCompat drawable resource ids to AppCompat tint color lists, and turns a TintInfo
 * into a color filter on a drawable. getTintList is an instance method reached through the lazily
 * created singleton from get(). tintDrawable and its helper are static and share no state with it.
 * Tinting first mutates the drawable, then either sets a PorterDuff filter whose color is picked
 * for the given state or clears the filter.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.R;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Looks up the tint lists of the AppCompat drawables and applies a {@link TintInfo} to a drawable.
 */
public class DrawableManager {

    /**
     * Blend mode used when the TintInfo has a tint list but no tint mode of its own.
     */
    private static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    private static DrawableManager instance;

    /**
     * Creates the single shared instance on first call; synchronized so two first callers cannot
     * each build one.
     */
    public static synchronized DrawableManager get() {
        if (instance == null) {
            instance = new DrawableManager();
        }
        return instance;
    }

    /**
     * The tint list AppCompat gives the drawable, or null when it is not tinted.
     */
    public ColorStateList getTintList(Context context, int resId) {
        if (resId == R.drawable.abc_edit_text_material) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_edittext);
        } else if (resId == R.drawable.abc_switch_track_mtrl_alpha) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_switch_track);
        } else if (resId == R.drawable.abc_spinner_mtrl_am_alpha
                || resId == R.drawable.abc_spinner_textfield_background_material) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_spinner);
        } else if (resId == R.drawable.abc_btn_check_material
                || resId == R.drawable.abc_btn_radio_material) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_btn_checkable);
        } else if (resId == R.drawable.abc_seekbar_thumb_material) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_seek_thumb);
        } else if (resId == R.drawable.abc_tab_indicator_material
                || resId == R.drawable.abc_textfield_search_material) {
            return AppCompatResources.getColorStateList(context, R.color.abc_tint_default);
        }
        // Any id not listed in a branch above falls through to here.
        return null;
    }

    public static void tintDrawable(Drawable drawable, TintInfo tint, int[] state) {
        if (drawable.mutate() != drawable) {
            // The drawable could not be mutated: tinting it would tint every user of its state.
            return;
        }
        // Either flag alone is enough to reach setColorFilter. A list without a mode falls back to
        // SRC_IN. A mode without a list makes createTintFilter return null, and a null filter
        // removes any existing one.
        if (tint.mHasTintList || tint.mHasTintMode) {
            drawable.setColorFilter(createTintFilter(
                    tint.mHasTintList ? tint.mTintList : null,
                    tint.mHasTintMode ? tint.mTintMode : DEFAULT_MODE, state));
        } else {
            drawable.clearColorFilter();
        }
        // On API 23 and below the drawable is invalidated explicitly so it is redrawn with the new
        // filter.
        if (Build.VERSION.SDK_INT <= 23) {
            drawable.invalidateSelf();
        }
    }

    private static PorterDuffColorFilter createTintFilter(ColorStateList tint,
                                                          PorterDuff.Mode tintMode, int[] state) {
        if (tint == null || tintMode == null) {
            return null;
        }
        // Picks the list's color for the given state set; a state with no matching entry gives
        // transparent.
        int color = tint.getColorForState(state, Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }
}
