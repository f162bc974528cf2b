package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条，手指所在的字母及其附近的字母向左凸出（波浪效果），选中时回调索引文字
 */
public class WaveSideBar extends View {

    private String[] indexItems = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private final float waveWidth;
    private int currentIndex = -1;
    private float touchY = -1;
    private OnSelectIndexItemListener listener;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        textSize = 12 * density;
        waveWidth = 40 * density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        bubblePaint.setColor(Color.parseColor("#00A7EA"));
    }

    public void setIndexItems(String... indexItems) {
        this.indexItems = indexItems;
        currentIndex = -1;
        invalidate();
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    private float itemHeight() {
        return (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / Math.max(1, indexItems.length);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float baseX = getWidth() - getPaddingRight() - textSize;
        for (int i = 0; i < indexItems.length; i++) {
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2f;
            float offset = 0;
            if (touchY >= 0) {
                // The closer a letter is to the finger, the further it moves out (cosine wave over ±3 items).
                float distance = Math.abs(centerY - touchY) / (itemHeight * 3);
                if (distance < 1) {
                    offset = (float) (waveWidth * (Math.cos(distance * Math.PI) + 1) / 2);
                }
            }
            boolean selected = i == currentIndex;
            paint.setColor(selected ? Color.WHITE : Color.parseColor("#666666"));
            paint.setFakeBoldText(selected);
            if (selected) {
                canvas.drawCircle(baseX - offset, centerY, textSize, bubblePaint);
            }
            canvas.drawText(indexItems[i], baseX - offset, centerY - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexItems.length == 0) {
            return false;
        }
        float y = event.getY();
        int index = (int) ((y - getPaddingTop()) / itemHeight());
        index = Math.max(0, Math.min(indexItems.length - 1, index));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < getWidth() - getPaddingRight() - textSize * 2.5f) {
                    return false;
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                touchY = y;
                if (index != currentIndex) {
                    currentIndex = index;
                    if (listener != null) {
                        listener.onSelectIndexItem(indexItems[index]);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchY = -1;
                currentIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }
}
