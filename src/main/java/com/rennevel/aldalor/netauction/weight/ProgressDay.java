/*
 * Implements a three-step selector made of three tappable labels and a draggable thumb image
 * inside an inflated layout. Its one piece of state is progress (0, 1 or 2). setProgress turns it
 * into a left margin through getPwByProgress, moves the thumb, marks the labels up to that step as
 * selected, and notifies the listener when the step has changed. Label taps reach setProgress
 * through onClick, and the thumb's touch listener works through the static helpers, which expose
 * thumbX, the touch start point and the private positioning steps. onSizeChanged records the
 * measured widths and applies the current step again, so thumb positions are only correct after
 * the first size pass.
 */
package com.rennevel.aldalor.netauction.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import unnamed.DayTouchListener;

public class ProgressDay extends LinearLayout implements View.OnClickListener {

    /**
     * Measured width of this view, and step boundaries fall at its thirds; it stays 0 until
     * onSizeChanged runs.
     */
    private int trackWidth;
    private int thumbWidth;
    private ImageView thumbIcon;
    private OnDayCheckedListener listener;
    private Context context;
    private TextView label1;
    private TextView label2;
    private TextView label3;
    private int progress;

    /**
     * Starts at -1 so that the first updateLabels call reports the current step, even step 0, to a
     * listener registered by then.
     */
    private int lastProgress = -1;
    /**
     * Left margin of the thumb in pixels; clampThumbX keeps it between minus the thumb's left
     * padding and the step-2 position.
     */
    private int thumbX;
    private float touchStartX;
    private float touchStartY;

    // Accessors used by the thumb's touch listener.
    public static void setThumbX(ProgressDay day, int thumbX) {
        day.thumbX = thumbX;
    }

    public static int getThumbX(ProgressDay day) {
        return day.thumbX;
    }

    public static float getTouchStartX(ProgressDay day) {
        return day.touchStartX;
    }

    public static void setTouchStartX(ProgressDay day, float touchStartX) {
        day.touchStartX = touchStartX;
    }

    public static float getTouchStartY(ProgressDay day) {
        return day.touchStartY;
    }

    public static void setTouchStartY(ProgressDay day, float touchStartY) {
        day.touchStartY = touchStartY;
    }

    public static void refreshThumbPosition(ProgressDay day) {
        day.updateThumbPosition();
    }

    public static void refreshLabels(ProgressDay day) {
        day.updateLabels();
    }

    public static void snapToNearestProgress(ProgressDay day) {
        day.computeProgressFromThumb();
    }

    public static void clampThumb(ProgressDay day) {
        day.clampThumbX();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The margin is recomputed from the new step before it is applied, and the labels update last,
     * so the listener is called after the thumb has been moved.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        getPwByProgress();
        updateThumbPosition();
        updateLabels();
    }

    private void updateThumbPosition() {
        ViewGroup.MarginLayoutParams lpTop = (MarginLayoutParams) thumbIcon.getLayoutParams();
        lpTop.leftMargin = thumbX;
        thumbIcon.setLayoutParams(lpTop);
    }

    /**
     * Selection is cumulative: step 1 selects the first two labels and step 2 selects all three. A
     * value outside 0 to 2 leaves the labels unchanged but is still reported and remembered.
     */
    private void updateLabels() {
        switch (progress) {
            case 0:
                label1.setSelected(true);
                label2.setSelected(false);
                label3.setSelected(false);
                break;
            case 1:
                label1.setSelected(true);
                label2.setSelected(true);
                label3.setSelected(false);
                break;
            case 2:
                label1.setSelected(true);
                label2.setSelected(true);
                label3.setSelected(true);
                break;
            default:
                break;
        }
        if ((listener != null) && (lastProgress != progress)) {
            listener.onDayChecked(this, progress);
        }
        lastProgress = progress;
    }

    public ProgressDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = inflate(context, R.layout.progress_day, this);
        thumbIcon = (ImageView) view.findViewById(R.id.index_icon);
        label1 = (TextView) view.findViewById(R.id.tv1);
        label2 = (TextView) view.findViewById(R.id.tv2);
        label3 = (TextView) view.findViewById(R.id.tv3);
        label1.setOnClickListener(this);
        label2.setOnClickListener(this);
        label3.setOnClickListener(this);
        thumbIcon.setClickable(true);
        thumbIcon.setOnTouchListener(new DayTouchListener(this));
    }

    /**
     * Maps the thumb's margin to a step by thirds of the track, then snaps thumbX to that step's
     * position. With trackWidth 900, a margin of 280 gives step 0, 450 gives step 1 and 700 gives
     * step 2. It does not move the view or touch the labels or the listener.
     */
    private void computeProgressFromThumb() {
        if (thumbX <= trackWidth / 3) {
            progress = 0;
        } else if (thumbX <= trackWidth * 2 / 3D) {
            progress = 1;
        } else {
            progress = 2;
        }
        getPwByProgress();
    }

    /**
     * The upper bound is the same position getPwByProgress gives step 2, so a dragged thumb cannot
     * pass the spot that step 2 snaps to.
     */
    private void clampThumbX() {
        if (thumbX <= -thumbIcon.getPaddingLeft()) {
            thumbX = -thumbIcon.getPaddingLeft();
        }
        if (thumbX >= (trackWidth - (thumbWidth - thumbIcon.getPaddingRight()))) {
            thumbX = (trackWidth - (thumbWidth - thumbIcon.getPaddingRight()));
        }
    }

    /**
     * Applying the step again recomputes the margin from the new sizes. Before this runs, both
     * widths are 0, so steps 0 and 1 both map to margin 0.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.trackWidth = getMeasuredWidth();
        this.thumbWidth = thumbIcon.getMeasuredWidth();
        setProgress(progress);
    }

    /**
     * Centres the thumb on the one-third and two-thirds marks for steps 0 and 1, and pins it to
     * the right end for step 2. With trackWidth 900 and thumbWidth 60 the margins are 270, 570,
     * and 840 plus the right padding. Any other value leaves thumbX unchanged.
     */
    private void getPwByProgress() {
        switch (progress) {
            case 0:
                this.thumbX = trackWidth / 3 - thumbWidth / 2;
                break;
            case 1:
                this.thumbX = (int) (trackWidth * 2 / 3D) - thumbWidth / 2;
                break;
            case 2:
                this.thumbX = ((trackWidth - thumbWidth) + thumbIcon.getPaddingRight());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Tapping the label of the current step does nothing, so the thumb is not repositioned and
        // no callback fires.
        switch (v.getId()) {
            case R.id.tv1:
                if (this.progress != 0) {
                    setProgress(0);
                }
                break;
            case R.id.tv2:
                if (1 != this.progress) {
                    setProgress(1);
                }
                break;
            case R.id.tv3:
                if (2 != this.progress) {
                    setProgress(2);
                }
                break;
            default:
                break;
        }

    }

    public void setOnCheckedChangeListener(OnDayCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives this view and the new step whenever updateLabels sees a step that differs from the
     * last one it handled.
     */
    public static interface OnDayCheckedListener {
        void onDayChecked(View button, int progress);
    }

}
