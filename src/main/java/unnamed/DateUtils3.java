/*
 * Formats millisecond timestamps and parses date strings with SimpleDateFormat patterns, and tests
 * whether a timestamp falls on a reference date's calendar day, the day before or the day after.
 * Most methods build a new formatter per call. The three day checks share the static dateFormat
 * and lock on it. Parse failures are printed and turned into null, 0 or false instead of thrown.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils3 {

    /**
     * SimpleDateFormat keeps mutable state, so every use of this shared instance below is inside
     * synchronized on it.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 格式化日期
     */
    public static String formatDateTime(long dateTime) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date date = new java.util.Date(dateTime);
        String result = format.format(date);
        return result;
    }

    /**
     * 将毫秒数转换成指定的格式
     *
     * @param dateTime 毫秒数
     * @param formatStr 格式
     */
    public static String formatDate(long dateTime, String formatStr) {

        // An invalid pattern string makes the constructor throw IllegalArgumentException, which is
        // not caught here.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        java.util.Date date = new java.util.Date(dateTime);
        String result = format.format(date);
        return result;
    }

    /**
     * 开始时间是否不晚于结束时间
     * 不晚于结束时间返回true，否则（含无法解析）返回false
     */
    public static boolean isStartNotAfterEnd(String beginTime, String endTime) {
        boolean result = false;
        Date beginDate = parseDateTime(beginTime);
        Date endDate = parseDateTime(endTime);
        // If either string fails to parse, result stays false, so false means either "start is
        // later" or "unparseable".
        if(beginDate != null && endDate != null) {
            // Equal times return true; a start one second after the end returns false.
            if(beginDate.getTime() > endDate.getTime()) {
                result = false;
            } else if (beginDate.getTime() <= endDate.getTime()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 解析时间
     */
    public static Date parseDateTime(String dateTimeStr) {

        String format = "yyyy-MM-dd HH:mm:ss";
        return parseDate(dateTimeStr, format);
    }

    /**
     * 解析时间
     *
     * @return: 解析得到的日期，失败返回null
     */
    public static Date parseDate(String dateTimeStr, String formatStr) {

        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        Date date = null;
        try {
            // The default formatter is lenient, so a month of 13 rolls into the next year instead
            // of failing, and text after a full match is ignored. Any exception, including a null
            // input, is printed and null is returned.
            date = sdf.parse(dateTimeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 获取默认的当前时间
     *
     * @return :返回当前时间
     */
    public static String getCurrentDateTime() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new java.util.Date();
        return sdf.format(date);
    }

    /**
     * 按指定格式解析为毫秒数
     *
     * @return: 解析失败返回0
     */
    public static long parseToMillis(String dateStr, String formatStr) {

        // A failed parse returns 0, which cannot be told apart from a string that really denotes
        // the epoch.
        long millis = 0;
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        try {
            Date date = format.parse(dateStr);
            millis = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return millis;
    }

    /**
     * 判断是否在同一天
     */
    public static boolean isOnDay(long date, Date referenceDate) {

        boolean equal = false;

        try {
            Date refDate;
            synchronized (DateUtils3.dateFormat) {
                // Formatting to yyyy-MM-dd and parsing back cuts referenceDate to local midnight.
                // A reference at 15:30 becomes 00:00 of that day.
                refDate = DateUtils3.dateFormat.parse(DateUtils3.dateFormat.format(referenceDate));
            }
            // The window is half-open: it includes that midnight and excludes the next one.
            if (date >= refDate.getTime() && date < (refDate.getTime() + 86400000L)) {
                equal = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return equal;
    }

    /**
     * 是否是referenceDate减一天的日期
     */
    public static boolean isOnPreviousDay(long date, Date referenceDate) {

        boolean equal = false;

        try {
            Date refDate;
            synchronized (DateUtils3.dateFormat) {
                refDate = DateUtils3.dateFormat.parse(DateUtils3.dateFormat.format(referenceDate));
            }
            // The window covers the 24 hours before the reference midnight; the midnight itself
            // counts as the reference day, not the previous one.
            if (date < refDate.getTime() && date >= (refDate.getTime() - 86400000L)) {
                equal = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return equal;
    }

    /**
     * 判断是否为referenceDate加1天的日期
     */
    public static boolean isOnNextDay(long date, Date referenceDate) {

        boolean equal = false;
        try {
            Date refDate;
            synchronized (DateUtils3.dateFormat) {
                refDate = DateUtils3.dateFormat.parse(DateUtils3.dateFormat.format(referenceDate));
            }
            // The window runs from 24 to 48 hours after the reference midnight, so a timestamp on
            // the reference day itself is false.
            if (date >= refDate.getTime() + 86400000L && date < refDate.getTime() + (86400000L * 2)) {
                equal = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return equal;
    }

    /**
     * 验证是不是有效日期
     */
    public static boolean isValidDate(String dateString) {
        boolean result = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // With leniency off, out-of-range fields are rejected: February 30 fails instead of
            // rolling into March. Trailing text after a valid date is still accepted.
            format.setLenient(false);
            format.parse(dateString);
            result = true;
        } catch (ParseException ex) {
        }

        return result;
    }
}
