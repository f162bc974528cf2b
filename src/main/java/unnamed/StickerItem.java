/*
 * Keeps an image view at a given top-left point and lets a finger drag it, clamped inside the
 * parent. ACTION_DOWN stores the finger's offset from the view's corner in downX/downY, and each
 * ACTION_MOVE subtracts that offset from the raw screen point, so the spot that was grabbed stays
 * under the finger. When the finger lifts or the gesture is cancelled, the final position is
 * reported to the listener if one is set.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可以用手指拖动的贴纸控件，初始左上角在 (x, y)，拖动范围限在父布局内。
 */
public class StickerItem extends AppCompatImageView {

    /**
     * Offset from the view's left edge to the raw touch point at ACTION_DOWN; e.g. a finger at raw
     * x 300 on a view at x 250 gives 50, so a later move to raw 400 puts the view at 350.
     */
    private float downX;
    private float downY;
    /**
     * Optional; while it is null the end of a drag is not reported.
     */
    private StickerHelper.OnStickerMoveListener moveListener;

    public StickerItem(Context context, Bitmap bitmap, float x, float y) {
        super(context);
        setImageBitmap(bitmap);
        init(x, y);
    }

    public StickerItem(Context context, Drawable drawable, float x, float y) {
        super(context);
        setImageDrawable(drawable);
        init(x, y);
    }

    private void init(float x, float y) {
        // WRAP_CONTENT makes the view take the image's size, and that measured size is what
        // getWidth()/getHeight() feed into the clamp below.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setX(x);
        setY(y);
    }

    public void setOnStickerMoveListener(StickerHelper.OnStickerMoveListener listener) {
        this.moveListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX() - getX();
                downY = event.getRawY() - getY();
                // Returning true claims the gesture, so the MOVE and UP events that follow come to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = event.getRawX() - downX;
                float y = event.getRawY() - downY;
                View parent = (View) getParent();
                if (parent != null) {
                    // Clamps to [0, parentWidth - width]; if the sticker is wider than the parent
                    // the upper bound is negative and Math.max wins, which pins the sticker at 0.
                    x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                    y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
                }
                setX(x);
                setY(y);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moveListener != null) {
                    // Reports the position already clamped by the last MOVE, not the raw finger
                    // point.
                    moveListener.onStickerMoved(getX(), getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
