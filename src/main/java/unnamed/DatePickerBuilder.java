/*
 * Builds and shows a holo-themed date dialog that starts on today's date. It shifts the month to
 * 1-based before calling the listener. It can hide one column by looking up the platform's column
 * view id. Setters return the builder, and show() uses whatever was set before it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * 滚轮式日期选择框，可隐藏年、月或日中的一栏（例如只选年月）。回调里的月份从 1 开始。
 */
public class DatePickerBuilder {

    /** setHiddenField 的取值：0 年，1 月，2 日 */
    private static final String[] FIELD_IDS = {"year", "month", "day"};

    private final Context context;
    private DatePickerDialog.OnDateSetListener listener;
    /**
     * −1 means no column is hidden; any value outside 0 to 2 is ignored in the same way.
     */
    private int hiddenField = -1;

    private DatePickerBuilder(Context context) {
        this.context = context;
    }

    public static DatePickerBuilder create(Context context) {
        return new DatePickerBuilder(context);
    }

    public DatePickerBuilder setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
        return this;
    }

    public DatePickerBuilder setHiddenField(int field) {
        this.hiddenField = field;
        return this;
    }

    /** 以今天为初始日期显示 */
    public DatePickerDialog show() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        if (listener != null) {
                            // DatePicker months are 0-based, so +1 is added. Example: March
                            // arrives as 2 and is passed on as 3. With no listener set, picking a
                            // date does nothing.
                            listener.onDateSet(view, year, month + 1, dayOfMonth);
                        }
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dialog.show();
        if (hiddenField >= 0 && hiddenField < FIELD_IDS.length) {
            // Looks up the column id by name in the system "android" package. An id of 0 or a view
            // that is not found leaves every column visible.
            int id = Resources.getSystem().getIdentifier(FIELD_IDS[hiddenField], "id", "android");
            View field = id != 0 ? dialog.getDatePicker().findViewById(id) : null;
            if (field != null) {
                field.setVisibility(View.GONE);
            }
        }
        return dialog;
    }
}
