/*
 * Adds an optional tick-mark drawable with its own tint to a SeekBar, on top of what the
 * superclass does with the same view. applyStyle reads the thumb, tick-mark and tick-mark tint
 * attributes and records which tint parts were given. It then calls applyTickMarkTint, which wraps
 * and tints the mark. drawableStateChanged, jumpDrawablesToCurrentState and drawTickMarks keep the
 * mark in step with the view's state and paint it, and each does nothing while no tick mark is
 * set.
 */
package unnamed;

import androidx.appcompat.widget.TintTypedArray;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

public class AppCompatSeekBarHelper extends ProgressBarTinter {

    private final SeekBar seekBar;
    private Drawable tickMarkDrawable;
    private ColorStateList tickMarkTintList = null;
    private PorterDuff.Mode tickMarkTintMode = null;
    /**
     * These two flags record whether a tint or tint mode was given at all, so a null list or mode
     * is applied only when the style asked for it.
     */
    private boolean hasTickMarkTint = false;
    private boolean hasTickMarkTintMode = false;

    public AppCompatSeekBarHelper(SeekBar seekBar) {
        super(seekBar);
        this.seekBar = seekBar;
    }

    @Override
    public void applyStyle(AttributeSet attrs, int defStyleAttrs) {
        super.applyStyle(attrs, defStyleAttrs);
        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(this.seekBar.getContext(), attrs, R.styleable.AppCompatSeekBar, defStyleAttrs, 0);
        // A thumb that cannot be resolved comes back null and leaves the SeekBar's current thumb
        // in place.
        Drawable drawableThumb = typedArray.getDrawableIfKnown(R.styleable.AppCompatSeekBar_android_thumb);
        if (drawableThumb != null) {
            this.seekBar.setThumb(drawableThumb);
        }

        this.setTickMark(typedArray.getDrawable(R.styleable.AppCompatSeekBar_tickMark));
        if (typedArray.hasValue(R.styleable.AppCompatSeekBar_tickMarkTintMode)) {
            // An unset or unknown mode value (default -1) keeps the current mode, which is still
            // null on first styling.
            this.tickMarkTintMode = androidx.appcompat.widget.DrawableUtils.parseTintMode(typedArray.getInt(R.styleable.AppCompatSeekBar_tickMarkTintMode, -1), this.tickMarkTintMode);
            this.hasTickMarkTintMode = true;
        }

        if (typedArray.hasValue(R.styleable.AppCompatSeekBar_tickMarkTint)) {
            this.tickMarkTintList = typedArray.getColorStateList(R.styleable.AppCompatSeekBar_tickMarkTint);
            this.hasTickMarkTint = true;
        }

        typedArray.recycle();
        // setTickMark ran before the tint flags were read, so the tint is applied again here with
        // the flags in place.
        this.applyTickMarkTint();
    }

    /**
     * Detaches the old drawable so it stops invalidating the SeekBar, then binds the new one to
     * the view's callback, layout direction and current state before tinting; passing null just
     * removes the mark.
     */
    void setTickMark(@Nullable Drawable drawable) {
        if (this.tickMarkDrawable != null) {
            this.tickMarkDrawable.setCallback(null);
        }

        this.tickMarkDrawable = drawable;
        if (drawable != null) {
            drawable.setCallback(this.seekBar);
            DrawableCompat.setLayoutDirection(drawable, ViewCompat.getLayoutDirection(this.seekBar));
            if (drawable.isStateful()) {
                drawable.setState(this.seekBar.getDrawableState());
            }

            this.applyTickMarkTint();
        }

        this.seekBar.invalidate();
    }

    private void applyTickMarkTint() {
        if (this.tickMarkDrawable != null && (this.hasTickMarkTint || this.hasTickMarkTintMode)) {
            // mutate keeps the tint off other drawables that share the same resource state; the
            // field now holds the wrapper, so later calls act on it.
            this.tickMarkDrawable = DrawableCompat.wrap(this.tickMarkDrawable.mutate());
            if (this.hasTickMarkTint) {
                DrawableCompat.setTintList(this.tickMarkDrawable, this.tickMarkTintList);
            }

            if (this.hasTickMarkTintMode) {
                DrawableCompat.setTintMode(this.tickMarkDrawable, this.tickMarkTintMode);
            }

            if (this.tickMarkDrawable.isStateful()) {
                this.tickMarkDrawable.setState(this.seekBar.getDrawableState());
            }

        }
    }

    public void jumpDrawablesToCurrentState() {
        if (this.tickMarkDrawable != null) {
            this.tickMarkDrawable.jumpToCurrentState();
        }

    }

    public void drawableStateChanged() {
        Drawable draw = this.tickMarkDrawable;
        // setState returns true only when the drawable's look changed, so a redraw is requested
        // only then.
        if (draw != null && draw.isStateful() && draw.setState(this.seekBar.getDrawableState())) {
            this.seekBar.invalidateDrawable(draw);
        }

    }

    public void drawTickMarks(Canvas canvas) {
        if (this.tickMarkDrawable != null) {
            int max = this.seekBar.getMax();
            if (max > 1) {
                int intrinsicWidth = this.tickMarkDrawable.getIntrinsicWidth();
                int intrinsicHeight = this.tickMarkDrawable.getIntrinsicHeight();
                // A negative intrinsic size gives a 2-pixel box; the bounds are centred on the
                // origin so each mark is drawn around the translated point.
                int halfIntrinsicWidth = intrinsicWidth >= 0 ? intrinsicWidth / 2 : 1;
                int halfIntrinsicHeight = intrinsicHeight >= 0 ? intrinsicHeight / 2 : 1;
                this.tickMarkDrawable.setBounds(-halfIntrinsicWidth, -halfIntrinsicHeight, halfIntrinsicWidth, halfIntrinsicHeight);
                // Example: width 300, paddings 20 and 20 and max 4 give a spacing of 65, so the 5
                // marks sit at 0, 65, 130, 195 and 260 past the left padding, on the vertical
                // centre.
                float spacing = (float) (this.seekBar.getWidth() - this.seekBar.getPaddingLeft() - this.seekBar.getPaddingRight()) / (float) max;
                int saveCount = canvas.save();
                canvas.translate((float) this.seekBar.getPaddingLeft(), (float) (this.seekBar.getHeight() / 2));

                for (int i = 0; i <= max; ++i) {
                    this.tickMarkDrawable.draw(canvas);
                    canvas.translate(spacing, 0.0F);
                }

                canvas.restoreToCount(saveCount);
            }

        }
    }

}
