/*
 * Keeps a TextView's auto-size setting and mirrors its type in a field. loadFromAttributes reads
 * the AppCompat auto-size attributes once and applies uniform sizing, either from preset sizes or
 * from min, max and step, while the setters change both the field and the view. The size and step
 * getters read the TextView, but isAutoSizeEnabled reads only the field, so a type set on the view
 * directly is not seen there.
 */
package unnamed;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Auto-size text of a TextView: reads the app:autoSize* attributes and applies them with the
 * platform's auto-size (uniform: the text shrinks from the max size in steps until it fits).
 */
public class AutoSizeHelper {

    private final TextView textView;
    /**
     * Starts at none, so it stays none when the attributes do not ask for uniform sizing.
     */
    private int autoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_NONE;

    public AutoSizeHelper(TextView textView) {
        this.textView = textView;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = textView.getContext().obtainStyledAttributes(attrs,
                androidx.appcompat.R.styleable.AppCompatTextView, defStyleAttr, 0);
        try {
            int type = a.getInt(androidx.appcompat.R.styleable.AppCompatTextView_autoSizeTextType,
                    TextView.AUTO_SIZE_TEXT_TYPE_NONE);
            // Any type other than uniform, including an absent attribute, leaves the view
            // untouched; the finally block still recycles the array.
            if (type != TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
                return;
            }
            int presetsId = a.getResourceId(androidx.appcompat.R.styleable.AppCompatTextView_autoSizePresetSizes, 0);
            // A preset array takes priority, and in that case min, max and step are not read at
            // all.
            if (presetsId != 0) {
                TypedArray presets = textView.getResources().obtainTypedArray(presetsId);
                int[] sizes = new int[presets.length()];
                for (int i = 0; i < sizes.length; i++) {
                    // Entries come back in pixels, which is why the unit below is COMPLEX_UNIT_PX;
                    // an undefined entry becomes -1.
                    sizes[i] = presets.getDimensionPixelSize(i, -1);
                }
                presets.recycle();
                setAutoSizeTextTypeUniformWithPresetSizes(sizes, TypedValue.COMPLEX_UNIT_PX);
            } else {
                // The defaults are 12 and 112 scaled by scaledDensity, i.e. sp in pixels: at
                // scaledDensity 2 they are 24 and 224 px. The int cast drops fractions.
                float density = textView.getResources().getDisplayMetrics().scaledDensity;
                int min = (int) a.getDimension(androidx.appcompat.R.styleable.AppCompatTextView_autoSizeMinTextSize, 12 * density);
                int max = (int) a.getDimension(androidx.appcompat.R.styleable.AppCompatTextView_autoSizeMaxTextSize, 112 * density);
                // The step is read in pixels and truncated, so a value below 1 px, or zero, is
                // raised to 1 by Math.max.
                int step = (int) a.getDimension(androidx.appcompat.R.styleable.AppCompatTextView_autoSizeStepGranularity, 1);
                setAutoSizeTextTypeUniformWithConfiguration(min, max, Math.max(step, 1), TypedValue.COMPLEX_UNIT_PX);
            }
        } finally {
            a.recycle();
        }
    }

    public void setAutoSizeTextType(int type) {
        autoSizeTextType = type;
        textView.setAutoSizeTextTypeWithDefaults(type);
    }

    public void setAutoSizeTextTypeUniformWithConfiguration(int min, int max, int step, int unit) {
        autoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM;
        textView.setAutoSizeTextTypeUniformWithConfiguration(min, max, step, unit);
    }

    public void setAutoSizeTextTypeUniformWithPresetSizes(int[] sizes, int unit) {
        autoSizeTextType = TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM;
        textView.setAutoSizeTextTypeUniformWithPresetSizes(sizes, unit);
    }

    public int getAutoSizeTextType() {
        return autoSizeTextType;
    }

    public boolean isAutoSizeEnabled() {
        return autoSizeTextType != TextView.AUTO_SIZE_TEXT_TYPE_NONE;
    }

    public int getAutoSizeStepGranularity() {
        return textView.getAutoSizeStepGranularity();
    }

    public int getAutoSizeMinTextSize() {
        return textView.getAutoSizeMinTextSize();
    }

    public int getAutoSizeMaxTextSize() {
        return textView.getAutoSizeMaxTextSize();
    }

    public int[] getAutoSizeTextAvailableSizes() {
        return textView.getAutoSizeTextAvailableSizes();
    }

    /** A size set by the app switches auto-size off, as on the platform. */
    public void setTextSizeInternal(int unit, float size) {
        // Turning the type off first keeps the field and the view in agreement before the new size
        // applies.
        setAutoSizeTextType(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
        textView.setTextSize(unit, size);
    }

    /** Fits the text again (after a layout change). */
    public void autoSizeText() {
        if (isAutoSizeEnabled()) {
            textView.requestLayout();
        }
    }
}
