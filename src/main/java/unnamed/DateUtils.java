/*
 * Formats a millisecond timestamp as a year-month-day string in the device's default time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     *  Date的格式为yyyy-MM-dd
     */
    public static String formatDate(long timeMillis) {
        Date date = new Date(timeMillis);
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared.
        String dateFormat = new SimpleDateFormat("yyyy-MM-dd").format(date);

        return dateFormat;
    }

}
