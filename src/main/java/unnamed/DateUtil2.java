/*
 * Compares two dates given as year-month-day strings and reports whether the first is strictly
 * later than the second; equal dates or any unparsable input give false.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil2 {

    /**
     * 两个 yyyy-MM-dd 日期（月、日可不补零，如 "2018-3-5"）比较，first 晚于 second 时返回 true；
     * 任一无法解析时返回 false。
     */
    public static boolean isAfter(String first, String second) {
        // A new formatter is built on each call, so no formatter instance is shared between
        // callers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date firstDate = format.parse(first);
            Date secondDate = format.parse(second);
            return firstDate.after(secondDate);
        } catch (ParseException e) {
            // A parse failure of either argument lands here, so false means either "not later" or
            // "could not compare".
            return false;
        }
    }
}
