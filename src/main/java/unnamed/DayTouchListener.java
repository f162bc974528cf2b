/*
 * Drives the ProgressDay thumb from touch events. The thumb follows the finger only while it moves
 * more horizontally than vertically, and is clamped after each step. On release or cancel it snaps
 * to a step and the labels are redrawn. The touch start point is kept in ProgressDay through its
 * static accessors and reset on every move.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.rennevel.aldalor.netauction.weight.ProgressDay;

/**
 * 拖动 ProgressDay 的滑块：横向拖动时跟手移动（不超出轨道），松手后吸附到最近的一档并刷新选中状态。
 */
public class DayTouchListener implements View.OnTouchListener {

    private final ProgressDay day;

    public DayTouchListener(ProgressDay day) {
        this.day = day;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true below consumes every event, so DOWN is always received and MOVE/UP keep
        // arriving.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ProgressDay.setTouchStartX(day, event.getRawX());
                ProgressDay.setTouchStartY(day, event.getRawY());
                // 拖动期间不让外层滚动控件抢走事件
                day.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // The deltas are measured from the previous event, not the first touch, because
                // the start point is reset after each move.
                float dx = event.getRawX() - ProgressDay.getTouchStartX(day);
                float dy = event.getRawY() - ProgressDay.getTouchStartY(day);
                // A mostly vertical step (for example dx=3, dy=10) leaves the thumb where it is,
                // but the start point is still reset below.
                if (Math.abs(dx) >= Math.abs(dy)) {
                    ProgressDay.setThumbX(day, ProgressDay.getThumbX(day) + (int) dx);
                    // Clamping runs before the position refresh so the thumb is never drawn
                    // outside the track.
                    ProgressDay.clampThumb(day);
                    ProgressDay.refreshThumbPosition(day);
                }
                // This reset turns each move into an incremental step; without it the whole
                // distance since DOWN would be added again on each event.
                ProgressDay.setTouchStartX(day, event.getRawX());
                ProgressDay.setTouchStartY(day, event.getRawY());
                break;
            case MotionEvent.ACTION_UP:
            // A cancel is treated like a release, so the parent gets interception back and the
            // thumb still snaps to a step.
            case MotionEvent.ACTION_CANCEL:
                day.getParent().requestDisallowInterceptTouchEvent(false);
                ProgressDay.snapToNearestProgress(day);
                ProgressDay.refreshThumbPosition(day);
                ProgressDay.refreshLabels(day);
                break;
            default:
                break;
        }
        return true;
    }
}
