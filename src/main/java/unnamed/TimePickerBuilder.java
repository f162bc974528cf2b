/*
 * Collects picker settings through chained setters that each return this, then build() hands the
 * whole builder to TimePickerView, which reads the package-private fields directly. TimePickerView
 * keeps the builder and reads the callbacks, type, range and outSideCancelable again at event
 * time. Later setter calls on the same builder therefore change that behaviour, but not an already
 * built layout, its colours or its sizes.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;

/**
 * 时间选择器的参数，{@link #build()} 生成 {@link TimePickerView}。
 */
public class TimePickerBuilder {

    final Context context;
    /**
     * Receives the confirmed time and the view given to show(). TimePickerView skips the call when
     * this is null.
     */
    final OnTimeSelectCallback selectCallback;
    /**
     * Optional. Called on every wheel change with the current time, clamped to the range.
     */
    OnTimeSelectListener changeListener;

    /** 年、月、日、时、分、秒各列是否显示 */
    boolean[] type = {true, true, true, false, false, false};
    boolean centerLabel = true;
    boolean dialog;
    boolean outSideCancelable = true;
    /**
     * Text size in sp of the unit label beside each wheel.
     */
    int contentTextSize = 18;
    /**
     * In sp, for the cancel and confirm buttons.
     */
    int submitTextSize = 17;
    /**
     * ARGB colours. Alpha 0xFF makes each one opaque.
     */
    int dividerColor = 0xFFd5d5d5;
    int bgColor = 0xFFFFFFFF;
    int titleBgColor = 0xFFf5f5f5;
    int cancelColor = 0xFF057dff;
    int submitColor = 0xFF057dff;
    int titleColor = 0xFF000000;
    int textColorCenter = 0xFF2a2a2a;
    int textColorOut = 0xFFa8a8a8;
    /**
     * Only sizes the vertical padding of the wheel row (see TimePickerView.createContent).
     */
    float lineSpacingMultiplier = 1.6f;
    /**
     * Six entries in the order year, month, day, hour, minute, second. The array is indexed by
     * column for every shown column.
     */
    int[] textXOffset = new int[6];
    /**
     * Null means the current time. It is clamped into the range when the view is built.
     */
    Calendar date;
    /**
     * Null bounds leave the year wheel at 1900 or 2100 for that end.
     */
    Calendar startDate;
    Calendar endDate;

    public TimePickerBuilder(Context context, OnTimeSelectCallback selectCallback) {
        this.context = context;
        this.selectCallback = selectCallback;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectListener listener) {
        this.changeListener = listener;
        return this;
    }

    public TimePickerBuilder setType(boolean[] type) {
        // Null shows all six columns. Entries beyond the array's length count as hidden.
        this.type = type;
        return this;
    }

    /** 单位（年、月、日…）只在选中行显示 */
    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    /** true 时在 Dialog 里显示 */
    public TimePickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    /** 点外面是否关闭 */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        this.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int textSize) {
        this.contentTextSize = textSize;
        return this;
    }

    /** 确定、取消按钮的文字大小 */
    public TimePickerBuilder setSubmitTextSize(int textSize) {
        this.submitTextSize = textSize;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        this.dividerColor = color;
        return this;
    }

    public TimePickerBuilder setBgColor(int color) {
        this.bgColor = color;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        this.titleBgColor = color;
        return this;
    }

    public TimePickerBuilder setCancelColor(int color) {
        this.cancelColor = color;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int color) {
        this.submitColor = color;
        return this;
    }

    public TimePickerBuilder setTitleColor(int color) {
        this.titleColor = color;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int color) {
        this.textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color) {
        this.textColorOut = color;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        this.lineSpacingMultiplier = multiplier;
        return this;
    }

    /** 初始选中的时间，不设时为当前时间 */
    public TimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /** 各列文字的水平偏移（px），顺序同 {@link #setType} */
    public TimePickerBuilder setTextXOffset(int year, int month, int day, int hour, int minute, int second) {
        this.textXOffset = new int[]{year, month, day, hour, minute, second};
        return this;
    }

    /** 可选时间范围，任一端为 null 时该端不限 */
    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        // The Calendar objects are kept by reference, so changing them later changes the range
        // that clamping uses.
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    /**
     * Each call creates a new view with its own layout from the current settings.
     */
    public TimePickerView build() {
        return new TimePickerView(this);
    }
}
