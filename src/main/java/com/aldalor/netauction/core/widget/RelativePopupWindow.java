package com.aldalor.netauction.core.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

/**
 * 相对锚点View定位的PopupWindow。
 * 纵向位置：0居中 1在上方 2在下方 3与顶部对齐 4与底部对齐；
 * 横向位置：0居中 1在左侧 2在右侧 3与左边对齐 4与右边对齐。
 */
public class RelativePopupWindow extends PopupWindow {

    public static final int VERTICAL_CENTER = 0;
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int VERTICAL_ALIGN_TOP = 3;
    public static final int VERTICAL_ALIGN_BOTTOM = 4;

    public static final int HORIZONTAL_CENTER = 0;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;
    public static final int HORIZONTAL_ALIGN_LEFT = 3;
    public static final int HORIZONTAL_ALIGN_RIGHT = 4;

    private OnPositionListener onPositionListener;

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public void setOnPositionListener(OnPositionListener listener) {
        this.onPositionListener = listener;
    }

    /**
     * Shows the popup beside anchor.
     *
     * @param vertPos     vertical position, see the class comment
     * @param horizPos    horizontal position, see the class comment
     * @param x           extra horizontal offset in px
     * @param y           extra vertical offset in px
     * @param fitInScreen true: a popup above the anchor that does not fit on screen goes below it
     *                    (reported to onPositionAdjusted)
     */
    public void showOnAnchor(@NonNull View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View contentView = getContentView();
        contentView.measure(makeDropDownMeasureSpec(getWidth()), makeDropDownMeasureSpec(getHeight()));
        final int measuredW = contentView.getMeasuredWidth();
        final int measuredH = contentView.getMeasuredHeight();

        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);

        if (fitInScreen && vertPos == VERTICAL_ABOVE && anchorLocation[1] + y - measuredH < 0) {
            vertPos = VERTICAL_BELOW;
            if (onPositionListener != null) {
                onPositionListener.onPositionAdjusted(x, y);
            }
        }

        switch (vertPos) {
            case VERTICAL_ABOVE:
                y -= measuredH + anchor.getHeight();
                break;
            case VERTICAL_ALIGN_BOTTOM:
                y -= measuredH;
                break;
            case VERTICAL_CENTER:
                y -= anchor.getHeight() / 2 + measuredH / 2;
                break;
            case VERTICAL_ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case VERTICAL_BELOW:
            default:
                break;
        }
        switch (horizPos) {
            case HORIZONTAL_LEFT:
                x -= measuredW;
                break;
            case HORIZONTAL_ALIGN_RIGHT:
                x -= measuredW - anchor.getWidth();
                break;
            case HORIZONTAL_CENTER:
                x += anchor.getWidth() / 2 - measuredW / 2;
                break;
            case HORIZONTAL_RIGHT:
                x += anchor.getWidth();
                break;
            case HORIZONTAL_ALIGN_LEFT:
            default:
                break;
        }
        // Distance from the popup's left edge to the anchor's centre, for an arrow pointing at it.
        if (onPositionListener != null) {
            onPositionListener.onArrowOffset(anchor.getWidth() / 2 - x);
        }
        PopupWindowCompat.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
    }

    private static int makeDropDownMeasureSpec(int measureSpec) {
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.EXACTLY);
    }

    public interface OnPositionListener {
        /** The popup did not fit above its anchor and is shown below it instead. */
        void onPositionAdjusted(int traX, int traY);

        /** Horizontal distance in px from the popup's left edge to the anchor's centre. */
        void onArrowOffset(int leftMargin);
    }
}
