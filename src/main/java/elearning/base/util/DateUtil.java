/*
 * Turns server date strings and second counts into text for display.
 */
package elearning.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** "/Date(1693526400000)/" or "/Date(1693526400000+0800)/" to its milliseconds. */
    public static long transServerData2Long(String serverDate) {
        // Begins after the parenthesis and takes the first character without a digit check, so a
        // leading minus sign for a date before 1970 is kept. The digits then stop at the first
        // non-digit, which drops any timezone suffix.
        int start = serverDate.indexOf('(') + 1;
        int end = start + 1;
        while (end < serverDate.length() && Character.isDigit(serverDate.charAt(end))) {
            end++;
        }
        return Long.parseLong(serverDate.substring(start, end));
    }

    public static String getDateTimeFromMillis(long millis) {
        // Formats in the device's default time zone. The locale fixes only the symbols of these
        // all-numeric patterns.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String getDateFromMillis(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** Seconds as "1小时2分3秒", leaving out leading parts that are zero. */
    public static String longToTimeSpan(long seconds) {
        StringBuilder text = new StringBuilder();
        // For example, 3725 s gives 1小时2分5秒 and 45 s gives 45秒. 3605 s gives 1小时0分5秒, because
        // minutes are kept once hours are shown.
        if (seconds >= 3600) {
            text.append(seconds / 3600).append("小时");
        }
        if (seconds >= 60) {
            text.append(seconds % 3600 / 60).append("分");
        }
        return text.append(seconds % 60).append("秒").toString();
    }
}
