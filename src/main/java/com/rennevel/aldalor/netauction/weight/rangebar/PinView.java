/*
 * A pin marker for a range bar: it draws a filled circle at (posX, posY) and, when radius is above
 * zero, a tinted pin drawable above it with a short label fitted inside. Callers run init before
 * any drawing, set the position with setX and the text with setLabel, and use isInside, press and
 * release to track touches. The pressed flag is only stored and returned, not drawn.
 */
package com.rennevel.aldalor.netauction.weight.rangebar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.rennevel.aldalor.netauction.R;

public class PinView extends View {

    private boolean pressed = false;

    private float posX;
    private float offset;
    private float touchRadius;
    private String label;
    private Rect bounds = new Rect();

    private int radius;
    private float circleRadius;
    private float posY;
    private Drawable pinDrawable;

    private float textGap;
    private Paint textPaint;
    private Paint circlePaint;
    private ColorFilter colorFilter;
    private Resources resources;

    public PinView(Context context) {
        super(context);
    }

    /**
     * Initialize this view
     * @param context
     * @param y
     */
    public void init(Context context, float y, float radiusdpi, int pinColor, int textColor, float circleRadius, int circleColor) {
        resources = context.getResources();
        
        pinDrawable = context.getResources().getDrawable(R.drawable.rotate);
        
        // Sizes are converted from dp to pixels and cut to whole pixels; offset lifts the pin
        // above the circle centre and textGap moves the label down inside it.
        offset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, resources.getDisplayMetrics());
        this.circleRadius = circleRadius;
        textGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, resources.getDisplayMetrics());
        // -1 selects the default 14 dp pin radius; any other value is read as dp.
        if(radiusdpi == -1){
            radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, resources.getDisplayMetrics());
        }else{
            radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusdpi, resources.getDisplayMetrics());
        }
        
        float TEXT_SIZE = 15;
        int baseSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE, resources.getDisplayMetrics());

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(baseSize);

        circlePaint = new Paint();
        circlePaint.setColor(circleColor);
        circlePaint.setAntiAlias(true);

        // Giving pinColor as both the multiply and the add value tints the pin drawable toward
        // that color.
        colorFilter = new LightingColorFilter(pinColor, pinColor);

        // The touch half-size is at least 24 and is then read as dp, e.g. at density 2 a radius of
        // 28 px becomes 28 dp, which is 56 px.
        touchRadius = Math.max(24, radius);

        touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int)touchRadius, resources.getDisplayMetrics());

        this.posY = y;
    }

    @Override
    public void setX(float x) {
        this.posX = x;
    }

    @Override
    public float getX() {
        return this.posX;
    }

    public void setLabel(String s) {
        this.label = s;
    }

    @Override
    public boolean isPressed() {
        return this.pressed;
    }

    public void press() {
        this.pressed = true;
    }

    public void setRadiusAndOffset(float rd, float oft){
        this.offset = (int) oft;
        this.radius = (int) rd;
        this.invalidate();
    }

    public void release() {
        this.pressed = false;
    }

    public boolean isInside(float x, float y) {
        // The hit area is a square of half-side touchRadius centred on the pin at (posX, posY -
        // offset), not on the circle.
        return Math.abs(x - posX) <= touchRadius && Math.abs(y - this.posY + offset) <= touchRadius;
    }

    @Override
    public void draw(Canvas myCanvas) {
        myCanvas.drawCircle(this.posX, this.posY, circleRadius, circlePaint);
        if(radius>0){
            // The pin takes a square two radii wide whose bottom edge sits offset pixels above the
            // circle centre.
            bounds.set((int) this.posX-radius, (int) this.posY-radius*2-(int)offset, (int) this.posX+radius, (int) this.posY-(int)offset);
            pinDrawable.setBounds(bounds);

            // label must be set before drawing; only its first four characters are shown.
            String text = this.label;
            if (label.length() > 4) {
                text = this.label.substring(0, 4);
            }
            fitText(this.textPaint, text, 8, 24, bounds.width());
            // bounds is refilled with the measured text box after being passed to the pin
            // drawable.
            textPaint.getTextBounds(text, 0, text.length(), this.bounds);

            this.textPaint.setTextAlign(Paint.Align.CENTER);

            pinDrawable.setColorFilter(colorFilter);

            pinDrawable.draw(myCanvas);
            
            // With centre alignment the label is centred on posX, and its baseline sits at the
            // pin's vertical middle plus textGap.
            myCanvas.drawText(text, this.posX, this.posY-radius-offset+textGap, textPaint);
        }
    }

    /**
     * Scales the text size so the text fills the desired width, clamped to the given range.
     * @param tp Textpaint object, textsize can be whatever value
     * @param text
     * @param minTextSize
     * @param maxTextSize
     * @param desiredWidth
     */
    private static void fitText(Paint tp, String text, float minTextSize, float maxTextSize, float desiredWidth) {
        // Measuring at size 10 and scaling assumes the width grows linearly with size, e.g. 20 px
        // at size 10 and a 56 px width give 28, clamped to 24.
        tp.setTextSize(10);
        float newSize = desiredWidth / tp.measureText(text) * 10;
        newSize = Math.max(Math.min(newSize, maxTextSize), minTextSize);
        tp.setTextSize(newSize);
    }

}
