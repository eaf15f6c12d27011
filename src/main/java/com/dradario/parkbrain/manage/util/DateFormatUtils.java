/*
 * Formats epoch-millisecond times into date strings, either with Chinese date-unit characters or
 * as a yyyy-MM-dd HH:mm:ss pattern. It also breaks a duration into days, hours, minutes and
 * seconds. The formatters are static instances shared by every caller and use the default time
 * zone and locale.
 */
package com.dradario.parkbrain.manage.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {
    public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static String formatDateTime(long time) {
        return dateTimeFormat.format(new Date(time));
    }

    public static String formatDate(long time) {
        return dateFormat.format(new Date(time));
    }

    /**
     * Example: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second, so 1天1时1分1秒. Parts that are
     * zero are left out, except seconds, so 3600000 gives 1时0秒.
     */
    public static String formatDuration(long millis) {
        // The day count has no upper bound. 24*60*60*1000 is computed in int arithmetic but fits
        // an int (86400000).
        long days = millis / (24 * 60 * 60 * 1000);
        long hours = ((millis % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
        long minutes = ((millis % (60 * 60 * 1000)) / (60 * 1000));
        long seconds = ((millis % (60 * 1000)) / 1000);
        StringBuffer sb = new StringBuffer();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分");
        }
        // Seconds are always appended, so 0 ms gives 0秒.
        sb.append(seconds).append("秒");
        return sb.toString();
    }

    public static String formatIsoDateTime(long time) {
        return isoDateTimeFormat.format(new Date(time));
    }
}
