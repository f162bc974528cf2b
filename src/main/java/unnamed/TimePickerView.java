/*
 * Builds the picker UI in code: a title bar with cancel and confirm, a one-pixel divider, and a
 * row of six NumberPicker wheels, of which only the columns enabled by type are added to the row.
 * The constructor builds the content and sets the wheels from the clamped initial date. In dialog
 * mode it then wraps the content in a titleless Dialog with a transparent window. Otherwise show()
 * adds a dimmed overlay to the Activity's decor view and dismiss() removes it. Wheel changes
 * recompute the day range and report the clamped time. Confirm reads the wheels, clamps,
 * dismisses, then calls back with the view passed to show().
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的时间选择器：标题栏（取消、确定）加年、月、日、时、分、秒滚轮，列由
 * {@link TimePickerBuilder#setType} 决定。点“确定”把选中的时间（限定在可选范围内）交给
 * {@link OnTimeSelectCallback}，滚动时把当前时间交给 {@link OnTimeSelectListener}。
 * isDialog 时显示在 Dialog 里，否则盖在当前 Activity 的界面上。
 */
public class TimePickerView {

    /**
     * Calendar fields in wheel order. The indices match pickers, LABELS and the builder's
     * textXOffset.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final TimePickerBuilder builder;
    private final Context context;
    /** 选择器内容（标题栏加滚轮） */
    private final FrameLayout dialogContainerLayout;
    /** 非 Dialog 模式下盖在界面上的半透明层 */
    private FrameLayout overlay;
    private Dialog dialog;
    /**
     * All six pickers are always created, even for hidden columns, so reads by index never meet
     * null.
     */
    private final NumberPicker[] pickers = new NumberPicker[6];
    /**
     * The view from the latest show(), returned with the confirmed time.
     */
    private View clickView;

    TimePickerView(TimePickerBuilder builder) {
        this.builder = builder;
        this.context = builder.context;
        this.dialogContainerLayout = new FrameLayout(context);
        // The content must be built before setSelected, which writes into the pickers created by
        // createContent.
        dialogContainerLayout.addView(createContent(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setSelected(initialDate());

        // In dialog mode the Dialog owns the content and show() and dismiss() use it. Otherwise
        // the content lives inside the overlay.
        if (builder.dialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogContainerLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                // Only the content's own background colours show, not the Dialog's default frame.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /** isDialog 时的 Dialog，否则为 null */
    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return dialogContainerLayout;
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        // In overlay mode, "showing" means the overlay is attached to a parent.
        return overlay != null && overlay.getParent() != null;
    }

    /** 弹出选择器；v 会在选定时交给 {@link OnTimeSelectCallback} */
    public void show(View v) {
        this.clickView = v;
        if (dialog != null) {
            dialog.show();
            return;
        }
        // Overlay mode needs an Activity to reach its decor view. With any other context, or when
        // the overlay is already attached, the call does nothing.
        if (!(context instanceof Activity) || isShowing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        // The overlay is created once and reused, so later show() calls only reattach it.
        if (overlay == null) {
            overlay = new FrameLayout(context);
            overlay.setBackgroundColor(0x60000000);
            // Clickable so taps on the dimmed area are consumed instead of reaching the screen
            // below.
            overlay.setClickable(true);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (builder.outSideCancelable) {
                        dismiss();
                    }
                }
            });
            overlay.addView(dialogContainerLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        // Full-size on the decor view, so the dimmed layer covers the whole window, status area
        // included, with the content anchored at the bottom.
        decor.addView(overlay, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        // In overlay mode this does nothing when the overlay is not attached.
        if (dialog != null) {
            dialog.dismiss();
        } else if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    private View createContent() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(builder.bgColor);
        // The content also consumes clicks, so a tap inside the picker does not reach the overlay
        // and dismiss it.
        content.setClickable(true);

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);
        titleBar.setBackgroundColor(builder.titleBgColor);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = createButton("取消", builder.cancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setTextColor(builder.titleColor);
        title.setGravity(Gravity.CENTER);
        TextView submit = createButton("确定", builder.submitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is read and clamped before dismiss. A wheel time later than endDate is
                // replaced by endDate's exact time, including its hours and minutes.
                Date selected = clamp(currentCalendar()).getTime();
                dismiss();
                if (builder.selectCallback != null) {
                    builder.selectCallback.onTimeSelect(selected, clickView);
                }
            }
        });
        titleBar.addView(cancel, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleBar.addView(submit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        content.addView(titleBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(builder.dividerColor);
        content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // Padding scales with the multiplier and is truncated before the dp conversion, e.g. 8 ×
        // 1.6 = 12.8 becomes dp(12).
        int padding = dp((int) (8 * builder.lineSpacingMultiplier));
        wheels.setPadding(0, padding, 0, padding);
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The year or month may have changed, so the day maximum is recomputed first.
                // NumberPicker lowers the current day when it exceeds the new maximum, e.g. 31
                // becomes 30 on moving to a 30-day month.
                updateDayRange();
                if (builder.changeListener != null) {
                    builder.changeListener.onTimeSelectChanged(clamp(currentCalendar()).getTime());
                }
            }
        };
        for (int i = 0; i < 6; i++) {
            NumberPicker picker = new NumberPicker(context);
            // Keeps the picker's inner text field from taking focus, so values change by scrolling
            // rather than by the soft keyboard.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(changeListener);
            pickers[i] = picker;
            // Same rule as currentCalendar: null type shows every column, and an index past type's
            // length is hidden. Hidden pickers are still created but never added to the layout.
            boolean shown = builder.type == null || (i < builder.type.length && builder.type[i]);
            if (!shown) {
                continue;
            }
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.HORIZONTAL);
            column.setGravity(Gravity.CENTER_VERTICAL);
            // A pixel offset that moves the whole column, wheel and label together.
            column.setTranslationX(builder.textXOffset[i]);
            column.addView(picker);
            TextView label = new TextView(context);
            label.setText(LABELS[i]);
            label.setTextColor(builder.textColorCenter);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
            column.addView(label);
            wheels.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The year range comes from the bounds' years, or 1900 to 2100 for a null bound. Months,
        // days and times outside the bounds are not limited here but by clamp on read.
        pickers[0].setMinValue(builder.startDate != null ? builder.startDate.get(Calendar.YEAR) : 1900);
        pickers[0].setMaxValue(builder.endDate != null ? builder.endDate.get(Calendar.YEAR) : 2100);
        setRange(pickers[1], 1, 12);
        // 1 to 31 is only a starting range. updateDayRange narrows it to the real month length.
        setRange(pickers[2], 1, 31);
        setRange(pickers[3], 0, 23);
        setRange(pickers[4], 0, 59);
        setRange(pickers[5], 0, 59);
        content.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return content;
    }

    private TextView createButton(String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.submitTextSize);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
    }

    /**
     * Copies the millis into a new Calendar, so clamping never changes the builder's own date.
     */
    private Calendar initialDate() {
        Calendar date = Calendar.getInstance();
        if (builder.date != null) {
            date.setTimeInMillis(builder.date.getTimeInMillis());
        }
        return clamp(date);
    }

    /** 把时间限定在可选范围内 */
    private Calendar clamp(Calendar date) {
        // Clamps in place and returns the same object. If startDate is after endDate, the end
        // check runs last and its value wins.
        if (builder.startDate != null && date.before(builder.startDate)) {
            date.setTimeInMillis(builder.startDate.getTimeInMillis());
        }
        if (builder.endDate != null && date.after(builder.endDate)) {
            date.setTimeInMillis(builder.endDate.getTimeInMillis());
        }
        return date;
    }

    private void setSelected(Calendar date) {
        // Year and month are set before updateDayRange so that the day maximum fits the chosen
        // month before the day is set, e.g. day 29 of a leap-year February needs a maximum of 29.
        pickers[0].setValue(date.get(Calendar.YEAR));
        // Calendar months are 0-based and the wheel shows 1 to 12, e.g. MONTH 0 is shown as 1.
        pickers[1].setValue(date.get(Calendar.MONTH) + 1);
        updateDayRange();
        for (int i = 2; i < 6; i++) {
            pickers[i].setValue(date.get(FIELDS[i]));
        }
    }

    /** 日的最大值随年、月变化 */
    private void updateDayRange() {
        Calendar month = Calendar.getInstance();
        // clear() drops the time fields, so only year and month decide the maximum: 29 for a
        // leap-year February, 28 for other Februaries.
        month.clear();
        month.set(pickers[0].getValue(), pickers[1].getValue() - 1, 1);
        pickers[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** 隐藏的列取 0（月、日取 1），与显示的列一起组成选中的时间 */
    private Calendar currentCalendar() {
        // Starts from cleared fields, so milliseconds are zero and nothing from the current clock
        // leaks into the result.
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(pickers[0].getValue(), pickers[1].getValue() - 1, pickers[2].getValue(),
                pickers[3].getValue(), pickers[4].getValue(), pickers[5].getValue());
        // The loop starts at 1, so a hidden year still takes its wheel's value, which is the
        // initial date's year.
        for (int i = 1; i < 6; i++) {
            boolean shown = builder.type == null || (i < builder.type.length && builder.type[i]);
            if (!shown) {
                // A hidden month or day becomes 1, and a hidden hour, minute or second becomes 0.
                // For the month, 1 is then overwritten with 0 because Calendar months are 0-based,
                // so a hidden month means January.
                date.set(FIELDS[i], i <= 2 ? 1 : 0);
                if (i == 1) {
                    date.set(Calendar.MONTH, 0);
                }
            }
        }
        return date;
    }

    /**
     * Converts dp to pixels for the screen density and truncates, e.g. 44dp at density 3.0 gives
     * 132px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
