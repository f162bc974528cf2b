/*
 * A View that draws one green stroked rectangle centered on the screen. In init it is sized at
 * 500/540 of the screen height and 725/960 of the screen width, both read once when the view is
 * built. The coordinates are screen-based, so the rectangle is centered in the view only when the
 * view fills the screen.
 */
package com.rennevel.aldalor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Logger;
import unnamed.ScreenUtils;

public class CameraBorderView extends View {

    //边框的大小
    private Rect borderRect;
    private Paint borderPaint;

    private String borderColor = "#3bbf0b";
    private float strokeWidth = 3.0f;
    private int screenWidth = 0;
    private int screenHeight = 0;

    private int left, top, right, bottom;


    public CameraBorderView(Context context) {
        super(context);
        init();
    }

    public CameraBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CameraBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // borderRect is built once in init, so later size changes do not move it.
        canvas.drawRect(borderRect, borderPaint);
    }

    private void init() {
        screenWidth = ScreenUtils.getScreenWidth(this.getContext());
        screenHeight = ScreenUtils.getScreenHeight(this.getContext());

        this.borderPaint = new Paint();
        this.borderPaint.setAlpha(100);
        this.borderPaint.setColor(Color.parseColor(this.borderColor));
        this.borderPaint.setAntiAlias(false);
        // STROKE draws only the outline, 3px wide and centered on the rectangle's edges.
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.strokeWidth);

        // Multiplying before dividing keeps integer precision; on a 1920×1080 screen this gives
        // 1000 high and 1450 wide, so top 40, bottom 1040, left 235 and right 1685.
        int inRectHeight = (500) * screenHeight / 540;
        int inRectWidth = (544 + 181) * screenWidth / 960;

        Logger.debug("height>" + inRectHeight + " width>" + inRectWidth);
        top = (screenHeight - inRectHeight) / 2;
        bottom = top + inRectHeight;

        left = (screenWidth - inRectWidth) / 2;
        right = left + inRectWidth;
        Logger.debug("left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
        borderRect = new Rect(left, top, right, bottom);

    }


}
