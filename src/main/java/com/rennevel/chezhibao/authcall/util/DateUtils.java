/*
 * Formats a date with a pattern the caller supplies, and returns an empty string for a null date.
 */
package com.rennevel.chezhibao.authcall.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	 /**
     * 根据指定的格式将日期转成字符串
     * 
     * @param date 日期
     * @param format 格式化后的日期格式
     * @return 转成后的日期字符串
     */
    public static String format(Date date, String format) {
        if (date == null) {
            return "";
        } else {
            return getFormatter(format).format(date);
        }
    }
    
    private static SimpleDateFormat getFormatter(String format) {
        // A new SimpleDateFormat is made on each call, so no formatter instance is shared between
        // threads.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter;
    }

}
