/*
 * Draws its text by hand so that wrapped lines are stretched to the full view width. onDraw walks
 * the lines of the normal text Layout, advancing a baseline that starts at 1.5 times the text size
 * and grows by the line height. Lines that wrap, except the last, go through drawJustifiedLine,
 * which places characters one by one with equal extra gaps. Other lines are drawn as they are.
 * baseline and viewWidth are set in onDraw and read by drawJustifiedLine during the same pass.
 */
package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class ChineseTextView extends AppCompatTextView {

    /**
     * 当前绘制行的基线y坐标
     */
    private int baseline;

    /**
     * View的宽度
     */
    private int viewWidth;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        // Copies the view's state so state-dependent paint properties match the current drawable
        // state.
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        // The cast requires the text to be a plain String; styled text would fail here.
        String text = (String) getText();
        baseline = 0;
        baseline = (int) (baseline + getTextSize() * 1.5);
        Layout layout = getLayout();
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            String line = text.substring(lineStart, lineEnd);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            // Only lines broken by wrapping are justified; a line ending in '\n' and the final
            // line are drawn unstretched.
            if (isWrappedLine(line) && i < layout.getLineCount() - 1) {
                drawJustifiedLine(canvas, lineStart, line, width);
            } else {
                canvas.drawText(line, 0, baseline, paint);
            }
            baseline += getLineHeight();
        }
    }

    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float width) {
        float x = 0;
        if (hasIndent(lineStart, line)) {
            // A two-space indent is drawn as is and removed from the line, so the extra spacing is
            // shared only by the remaining characters.
            canvas.drawText("  ", 0, baseline, getPaint());
            float desiredWidth = StaticLayout.getDesiredWidth("  ", getPaint());
            x = x + desiredWidth;
            line = line.substring(2);
        }
        // Gap added after each character: with viewWidth 300, measured width 280 and 10 characters
        // it is 20 / 10 − 1 = 1 pixel.
        float v = (viewWidth - width) / (line.length()) - ((float) 1);
        for (int j = 0; j < line.length(); j++) {
            String value = String.valueOf(line.charAt(j));
            float desiredWidth = StaticLayout.getDesiredWidth(value, getPaint());
            canvas.drawText(value, x, baseline, getPaint());
            x = x + desiredWidth + v;
        }
    }

    private boolean hasIndent(int lineStart, String line) {
        // Only lines longer than three characters that start with two spaces count as indented.
        return line.length() > 3 && line.charAt(0) == 0x20 && line.charAt(1) == 0x20;
    }

    /**
     * 非末尾行，最后一个字符不是换行符
     */
    private boolean isWrappedLine(String line) {
        // Empty lines are never treated as wrapped.
        return line.length() != 0 && line.charAt(line.length() - 1) != '\n';
    }

    protected ChineseTextView() {
        super(null);
    }

    public ChineseTextView(Context context) {
        super(context);
    }

    public ChineseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
