/*
 * An ImageView that draws eight green 4px lines over its image. They form four corner brackets of
 * a frame inset 2% of the screen's long side horizontally and 3% of its short side vertically,
 * plus a caption placed about one fifth of the way down the short side. The screen size is read
 * once in init and sorted into long and short sides, so the frame is the same whichever way the
 * device reports width and height.
 */
package com.rennevel.aldalor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ScreenUtils;

@SuppressLint("AppCompatCustomView")
public class CameraBorderImage extends ImageView {

    private Paint paint = null;
    private int longSide = 0; //屏幕的长边
    private int shortSide = 0; //屏幕的短边

    private int left = 0;
    private int top = 0;
    private int right = 0;
    private int bottom = 0;


    public CameraBorderImage(Context context) {
        super(context);
        init();
    }

    public CameraBorderImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraBorderImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        shortSide = ScreenUtils.getScreenHeight(getContext());
        longSide = ScreenUtils.getScreenWidth(getContext());
        // The swap ensures longSide ≥ shortSide; e.g. a reported height of 1920 and width of 1080
        // become shortSide 1080 and longSide 1920.
        if (shortSide > longSide) {
            int temp = shortSide;
            shortSide = longSide;
            longSide = temp;
        }
        this.paint = new Paint();
        this.paint.setTextSize(30f);
        this.paint.setStrokeWidth(4);
        this.paint.setColor(Color.GREEN);
        // For a 1920×1080 screen, integer division gives left 38, right 1881, top 32 and bottom
        // 1047.
        this.left = longSide * 2 / 100;
        this.right = longSide * 98 / 100;
        this.top = shortSide * 3 / 100;
        this.bottom = shortSide * 97 / 100;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each corner has a horizontal arm and a vertical arm; with the numbers above, the
        // top-right horizontal arm runs from x 1883 to 1805 at y 32, and its vertical arm runs
        // from y 32 to 128.
        canvas.drawLine(right + 2, top, right - left * 2, top, paint);
        canvas.drawLine(right, top, right, top * 4, paint);

        canvas.drawLine(left - 2, bottom, left * 3, bottom, paint);
        canvas.drawLine(left, bottom, left, bottom - top * 3, paint);

        canvas.drawLine(right + 2, bottom, right - left * 2, bottom, paint);
        canvas.drawLine(left - 2, top, left * 3, top, paint);

        canvas.drawLine(left, top, left, top * 4, paint);
        canvas.drawLine(right, bottom, right, bottom - top * 3, paint);
        // Centering estimates the text width as character count times the 30px text size, so the
        // 14-character caption starts at longSide/2 − 210.
        canvas.drawText("行驶证主页正面（机动车信息）", longSide / 2 - ("行驶证主页正面（机动车信息）".length()) * paint.getTextSize() / 2, shortSide / 5, paint);
    }

}
